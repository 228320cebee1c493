/*
 * Draws the text tooltip as white text on a dark gray box, shifted by the given offset. Through
 * standardTooltipModifier it is drawn without taking room in the layout.
 */
package de.branovo.multiplatformTooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/** The text tooltip of [TooltipWrapper]: light text on a dark box, moved by [offset]. */
@Composable
internal fun Tooltip(text: String, offset: DpOffset) {
  // Offset comes first so the whole box moves, gray background included. Background before padding
  // makes the gray fill the 6dp sides and the 3dp top and bottom around the text.
  BasicText(
      text,
      Modifier.offset(offset.x, offset.y)
          .standardTooltipModifier()
          .background(Color.DarkGray)
          .padding(horizontal = 6.dp, vertical = 3.dp),
      style = TextStyle(color = Color.White),
  )
}
