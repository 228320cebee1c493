package de.branovo.multiplatformTooltip

/**
 * Builds a new JVMPlatform on every call, so the version property is read each time.
 */
actual fun getPlatform(): Platform = JVMPlatform()

/** The desktop is no mobile platform. */
actual fun isPlatformMobile(): Boolean = false
