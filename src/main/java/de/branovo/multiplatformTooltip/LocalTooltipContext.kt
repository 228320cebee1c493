/*
 * Provides a TooltipContext through composition; by default its callback does nothing until a
 * caller provides another.
 */
@file:JvmName("TooltipContextKt")

package de.branovo.multiplatformTooltip

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

val LocalTooltipContext: ProvidableCompositionLocal<TooltipContext> = staticCompositionLocalOf { TooltipContext() }
