/*
 * Issues descending indices: next returns the current value, then decrements it, and reset
 * restores 1000.
 */
package de.branovo.multiplatformTooltip

object TooltipCounter {
    private val start = 1_000
    var current = start
        private set

    val startIndex = start.toFloat()

    fun reset() {
        current = start
    }

    fun next() = current--
}
