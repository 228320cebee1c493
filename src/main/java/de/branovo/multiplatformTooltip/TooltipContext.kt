/*
 * Holds the callback that shows a tooltip; by default it does nothing.
 */
package de.branovo.multiplatformTooltip

data class TooltipContext(val showTooltip: () -> Unit = {})
