/*
 * Declares a named platform; every target must supply its own getPlatform.
 */
package de.branovo.multiplatformTooltip

interface Platform {
  val name: String
}

expect fun getPlatform(): Platform
