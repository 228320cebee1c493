/*
 * Opens a desktop window with one label for each way to use TooltipWrapper: a text tooltip, a
 * custom composable tooltip, and a moved tooltip that closes itself. It also has an empty text
 * that shows nothing, and two click counters. The counters take clicks through
 * tooltipCompatibleClick, so a long press can still reach the enclosing tooltip.
 */
package de.branovo.multiplatformTooltip

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import kotlin.time.Duration.Companion.seconds

/** The example window: one label for each kind of tooltip. Started as the README says. */
fun main() = application {
  // The title is the platform name, which on the JVM is "Java " followed by the java.version
  // property.
  Window(onCloseRequest = ::exitApplication, title = getPlatform().name) {
    Column(
        Modifier.background(Color.White).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {
      TooltipWrapper(text = "A text tooltip") { BasicText("Hover me: text tooltip") }
      // A custom tooltip places itself: its own 20dp downward offset and standardTooltipModifier
      // keep it out of the column's layout.
      TooltipWrapper(
          tooltipComposable = {
            BasicText(
                "A custom tooltip",
                Modifier.offset(0.dp, 20.dp)
                    .standardTooltipModifier()
                    .background(Color(0xFF1565C0))
                    .padding(6.dp),
                style = TextStyle(color = Color.White),
            )
          }
      ) {
        BasicText("Hover me: custom tooltip")
      }
      // Shifted 200dp to the right, and closed after 1 second instead of the default, which the
      // tests show is about 3 seconds.
      TooltipWrapper(
          text = "Moved, closes after 1 s",
          offset = DpOffset(200.dp, 0.dp),
          autocloseAfter = 1.seconds,
      ) {
        BasicText("Hover me: moved tooltip")
      }
      // An empty text opens no tooltip at all, the same as leaving text out.
      TooltipWrapper(text = "") { BasicText("Hover me: no tooltip") }
      // Remembered state survives recomposition, and each click bumps it and redraws the label.
      var clicks by remember { mutableStateOf(0) }
      TooltipWrapper(text = "Click to count, long press for this") {
        BasicText("Clicks: $clicks", Modifier.tooltipCompatibleClick { clicks++ })
      }
      var otherClicks by remember { mutableStateOf(0) }
      // This variant passes its own interaction source and the current indication, so a press also
      // shows the platform's press feedback.
      TooltipWrapper(text = "Click to count, with indication") {
        BasicText(
            "Clicks: $otherClicks",
            Modifier.tooltipCompatibleClick(
                remember { MutableInteractionSource() },
                LocalIndication.current,
            ) {
              otherClicks++
            },
        )
      }
    }
  }
}
