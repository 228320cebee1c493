package de.branovo.multiplatformTooltip

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

/** Calls [onLongPress] on a long press where the platform reports one. */
expect fun Modifier.longPressGesture(
    interactionSource: MutableInteractionSource,
    onLongPress: () -> Unit,
): Modifier

/** True on a phone or tablet, where the text tooltip sits nearer the top of its content. */
expect fun isPlatformMobile(): Boolean
