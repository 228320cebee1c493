package de.branovo.multiplatformTooltip

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.zIndex

/**
 * One shared instance backs both accessors. zIndex 1 draws the tooltip above siblings left at the
 * default 0. The layout reports a 0×0 size so neighbouring content is not pushed aside, yet the
 * content is still measured with the incoming constraints.
 */
private val standardTooltipModifierValue =
    Modifier.zIndex(1f).layout { measurable, constraints ->
      // Measure the content with the given constraints
      val placeable = measurable.measure(constraints)

      // Do not consume any space
      layout(
          width = 0,
          height = 0,
      ) {
        // Placed at the origin of a zero-sized box, the content spills right and down past its
        // slot and is drawn regardless.
        placeable.place(0, 0)
      }
    }

/** A standard and recommended modifier for tooltip content to ensure it lays out nicely. */
val standardTooltipModifier: Modifier
  get() = standardTooltipModifierValue

/** Alternative to [standardTooltipModifier]. */
fun Modifier.standardTooltipModifier(): Modifier = then(standardTooltipModifierValue)

/**
 * A replacement for [Modifier.clickable] that also works within a [PlainTooltip].
 *
 * This modifier applies [Modifier.clickable] for the click indication and adds a [pointerInput]
 * with [detectTapGestures] that calls [onClick] on taps and shows the tooltip on long presses.
 * This ensures that both clicking the child and long-pressing to show the tooltip work reliably.
 *
 * @param enabled controls the enabled state of this composable
 * @param onClickLabel semantic / accessibility label for the `on click` action
 * @param role the type of user interface element represented by this component, used for
 *   accessibility services
 * @param onClick will be called when user clicks on this composable
 */
@Composable
fun Modifier.tooltipCompatibleClick(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier {
  // Read during composition. The long-press handler below captures this value, so it shows the
  // tooltip of the nearest enclosing provider.
  val tooltipContext = LocalTooltipContext.current

  // 1. Apply the standard clickable modifier to render the click indication (including ripple).
  // We pass a null interaction source to avoid sharing with the long press detector.
  val clickModifier =
      this.clickable(
          enabled = enabled,
          onClickLabel = onClickLabel,
          role = role,
          interactionSource = null,
          onClick = { onClick() },
      )

  // 2. Apply a pointerInput modifier that calls onClick on taps while enabled and shows the
  // tooltip on long presses. It restarts when any value it captures changes.
  val longPressModifier =
      Modifier.pointerInput(enabled, onClick, tooltipContext) {
        // detectTapGestures reports a press held past the long-press timeout only to onLongPress,
        // never also to onTap.
        detectTapGestures(
            onTap = { if (enabled) onClick() },
            onLongPress = { tooltipContext.showTooltip() },
        )
      }

  // 3. Combine the clickable modifier (for standard clicks and indication)
  // with the pointerInput modifier (for long press),
  // ensuring the click modifier is outermost to render the indication.
  return clickModifier.then(longPressModifier)
}

/**
 * A replacement for [Modifier.clickable] that also works within a [PlainTooltip].
 *
 * This modifier applies [Modifier.clickable] for the click indication and adds a [pointerInput]
 * with [detectTapGestures] that calls [onClick] on taps and shows the tooltip on long presses.
 * This ensures that both clicking the child and long-pressing to show the tooltip work reliably.
 *
 * @param interactionSource interaction source passed to [Modifier.clickable]
 * @param indication indication to be shown when the element is pressed
 * @param enabled controls the enabled state of this composable
 * @param onClickLabel semantic / accessibility label for the `on click` action
 * @param role the type of user interface element represented by this component, used for
 *   accessibility services
 * @param onClick will be called when user clicks on this composable
 */
@Composable
fun Modifier.tooltipCompatibleClick(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit,
): Modifier {
  // Captured here for the same reason as in the overload without an interaction source.
  val tooltipContext = LocalTooltipContext.current

  // 1. Apply the standard clickable modifier to render the click indication (including ripple).
  val clickModifier =
      this.clickable(
          enabled = enabled,
          onClickLabel = onClickLabel,
          role = role,
          indication = indication,
          interactionSource = interactionSource,
          onClick = { onClick() },
      )

  // 2. Apply a pointerInput modifier that calls onClick on taps while enabled and shows the
  // tooltip on long presses. It restarts when any value it captures changes.
  val longPressModifier =
      Modifier.pointerInput(enabled, onClick, tooltipContext) {
        // The caller's interactionSource is given only to clickable. Presses handled by this
        // detector emit no interactions on it.
        detectTapGestures(
            onTap = { if (enabled) onClick() },
            onLongPress = { tooltipContext.showTooltip() },
        )
      }

  // 3. Combine the clickable modifier (for standard clicks and indication)
  // with the pointerInput modifier (for long press),
  // ensuring the click modifier is outermost to render the indication.
  return clickModifier.then(longPressModifier)
}
