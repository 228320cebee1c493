package de.branovo.multiplatformTooltip

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

// Long presses are not handled on this platform; the modifier is returned unchanged.
actual fun Modifier.longPressGesture(
  interactionSource: MutableInteractionSource,
  onLongPress: () -> Unit,
): Modifier = this
