/*
 * Reports the JVM platform, named from the running Java version property.
 */
package de.branovo.multiplatformTooltip

class JVMPlatform : Platform {
  override val name: String = "Java ${System.getProperty("java.version")}"
}
