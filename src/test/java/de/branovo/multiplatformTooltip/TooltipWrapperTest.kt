/*
 * Checks TooltipWrapper under the Compose test rule. The tests cover hover and exit, closing after
 * autocloseAfter, custom composables replacing text, default placement and empty text. They also
 * cover tooltipCompatibleClick, standardTooltipModifier and drawing order. The helpers drive mouse
 * input on a tagged node and count the nodes that carry a text. Tests that depend on timing set
 * mainClock.autoAdvance to false and move the clock by hand.
 */
package de.branovo.multiplatformTooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertPositionInRootIsEqualTo
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performMouseInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test

class TooltipWrapperTest {
  @get:Rule val rule = createComposeRule()

  /**
   * A 200 by 80 dp box without text, so any text node found during a test belongs to a tooltip.
   */
  @Composable
  private fun Target(tag: String) = Box(Modifier.size(200.dp, 80.dp).testTag(tag))

  private fun hover(tag: String) = rule.onNodeWithTag(tag).performMouseInput { moveTo(center) }

  private fun leave(tag: String) = rule.onNodeWithTag(tag).performMouseInput { exit() }

  /**
   * Returns a count rather than asserting, so the same helper checks both the closed state (0) and
   * the open state (1).
   */
  private fun shown(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().size

  @Test
  fun hoverShowsTextAndLeavingHidesIt() {
    rule.setContent { TooltipWrapper(text = "Hint") { Target("t") } }
    assertEquals(0, shown("Hint"))
    hover("t")
    assertEquals(1, shown("Hint"))
    leave("t")
    assertEquals(0, shown("Hint"))
  }

  @Test
  fun openTooltipClosesAfterAutocloseAfterAndNotBefore() {
    rule.setContent {
      Column {
        TooltipWrapper(text = "Default") { Target("default") }
        TooltipWrapper(text = "Quick", autocloseAfter = 1.seconds) { Target("quick") }
      }
    }
    // With autoAdvance off, time passes only through advanceTimeBy, so the close timer can be
    // stepped precisely.
    rule.mainClock.autoAdvance = false
    hover("default")
    // 2900 ms still open and 3100 ms closed brackets the default close time around 3 seconds after
    // the hover.
    rule.mainClock.advanceTimeBy(2_900)
    assertEquals(1, shown("Default"))
    rule.mainClock.advanceTimeBy(200)
    assertEquals(0, shown("Default"))
    hover("quick")
    // With autocloseAfter of 1 second, the tooltip is still open at 900 ms and closed at 1100 ms.
    rule.mainClock.advanceTimeBy(900)
    assertEquals(1, shown("Quick"))
    rule.mainClock.advanceTimeBy(200)
    assertEquals(0, shown("Quick"))
  }

  @Test
  fun customTooltipIsShownInsteadOfText() {
    rule.setContent {
      TooltipWrapper(text = "Text", tooltipComposable = { BasicText("Custom") }) { Target("t") }
    }
    hover("t")
    assertEquals(1, shown("Custom"))
    assertEquals(0, shown("Text"))
  }

  @Test
  fun textTooltipSitsAtQuarterWidthAndHalfHeightPlusFiveUnlessOffsetIsGiven() {
    rule.setContent {
      Column {
        TooltipWrapper(text = "Auto") { Target("auto") }
        TooltipWrapper(text = "Given", offset = DpOffset.Zero) { Target("given") }
      }
    }
    hover("auto")
    // Bounds are read right after each hover, while that tooltip is open.
    val auto = rule.onNodeWithText("Auto").getUnclippedBoundsInRoot()
    hover("given")
    val given = rule.onNodeWithText("Given").getUnclippedBoundsInRoot()
    // The second wrapper stands 80dp lower.
    assertEquals(50.dp, auto.left - given.left)
    // Against a tooltip at DpOffset.Zero, the automatic one sits a quarter of 200, that is 50dp,
    // to the right. It also sits half of 80 plus 5, that is 45dp, lower. Adding 80 cancels the
    // second row, and isPlatformMobile is false here.
    assertEquals(45.dp, auto.top - given.top + 80.dp)
  }

  @Test
  fun nullOrEmptyTextShowsNothing() {
    rule.setContent {
      Column {
        TooltipWrapper { Target("null") }
        TooltipWrapper(text = "") { Target("empty") }
      }
    }
    for (tag in listOf("null", "empty")) {
      hover(tag)
      // An empty substring matches every node that has text, so zero proves no text node exists at
      // all.
      rule.onAllNodes(hasText("", substring = true)).assertCountEquals(0)
    }
  }

  @Test
  fun tooltipCompatibleClickCountsOncePerClickAndLongPressOpensEnclosingTooltip() {
    var clicks = 0
    // Held as state outside setContent, so changing step or enabled recomposes the content.
    var step by mutableStateOf(1)
    var enabled by mutableStateOf(true)
    rule.setContent {
      // Reading step here makes the composition depend on it, so the lambdas are rebuilt with the
      // new value.
      val current = step
      Column {
        TooltipWrapper(text = "Plain") {
          Box(
              Modifier.size(50.dp).testTag("plain").tooltipCompatibleClick(enabled) {
                clicks += current
              })
        }
        TooltipWrapper(text = "Indicated") {
          Box(
              Modifier.size(50.dp)
                  .testTag("indicated")
                  .tooltipCompatibleClick(null, null, enabled) { clicks += 10 * current })
        }
        Box(Modifier.size(50.dp).testTag("outside").tooltipCompatibleClick { clicks += 100 })
      }
    }
    for (tag in listOf("plain", "indicated", "outside")) rule.onNodeWithTag(tag).performClick()
    // 1 from plain, 10 from indicated and 100 from outside.
    assertEquals(111, clicks)
    // A new onClick is used at once, and a disabled element counts nothing.
    step = 2
    rule.waitForIdle()
    for (tag in listOf("plain", "indicated")) rule.onNodeWithTag(tag).performClick()
    // With step 2, plain adds 2 and indicated adds 20: 111 + 22 = 133.
    assertEquals(133, clicks)
    enabled = false
    rule.waitForIdle()
    for (tag in listOf("plain", "indicated")) rule.onNodeWithTag(tag).performClick()
    assertEquals(133, clicks)
    rule.mainClock.autoAdvance = false
    // A long press on the clickable child opens the wrapper's tooltip, and the following frame
    // lets it appear.
    rule.onNodeWithTag("plain").performTouchInput { longClick() }
    rule.mainClock.advanceTimeByFrame()
    assertEquals(1, shown("Plain"))
    rule.onNodeWithTag("indicated").performTouchInput { longClick() }
    rule.mainClock.advanceTimeByFrame()
    assertEquals(1, shown("Indicated"))
    rule.onNodeWithTag("outside").performTouchInput { longClick() }
    rule.mainClock.advanceTimeByFrame()
    // A long press on the element outside any wrapper is not counted as a click.
    assertEquals(133, clicks)
  }

  @Test
  fun standardTooltipModifierContentIsDrawnButTakesNoRoom() {
    rule.setContent {
      Column {
        Box(standardTooltipModifier.testTag("property").size(30.dp).background(Color.Red))
        Box(Modifier.offset(5.dp, 7.dp).standardTooltipModifier().testTag("extension").size(30.dp))
        Box(Modifier.size(10.dp))
      }
    }
    rule.onNodeWithTag("property").assertWidthIsEqualTo(30.dp)
    // Red at 5, 5 shows the property form's box is drawn even though it takes no room.
    assertEquals(Color.Red, rule.onRoot().captureToImage().toPixelMap()[5, 5])
    // The extension keeps the offset applied before it.
    rule.onNodeWithTag("extension").assertPositionInRootIsEqualTo(5.dp, 7.dp)
    // Only the last box takes room.
    rule.onRoot().assertWidthIsEqualTo(10.dp).assertHeightIsEqualTo(10.dp)
  }

  @Test
  fun earlierWrapperTooltipDrawsAboveLaterSibling() {
    rule.setContent {
      Column {
        TooltipWrapper(
            tooltipComposable = { Box(standardTooltipModifier.size(40.dp).background(Color.Red)) }) {
          Box(Modifier.size(20.dp).testTag("first"))
        }
        TooltipWrapper { Box(Modifier.size(40.dp).background(Color.Blue)) }
      }
    }
    hover("first")
    // The point 10, 30 lies below the 20-unit target, inside both the red tooltip and the later
    // blue box. Red there means the earlier wrapper's tooltip draws on top.
    assertEquals(Color.Red, rule.onRoot().captureToImage().toPixelMap()[10, 30])
    TooltipCounter.reset()
    // After reset, the counter's first value is 1000.
    assertEquals(1_000, TooltipCounter.next())
  }

  @Test
  fun desktopPlatformIsJavaAndLongPressOnWrapperOpensNothing() {
    assertEquals("Java " + System.getProperty("java.version"), getPlatform().name)
    assertFalse(isPlatformMobile())
    rule.setContent { TooltipWrapper(text = "Hint") { Target("t") } }
    rule.mainClock.autoAdvance = false
    // Without tooltipCompatibleClick, a touch long press on the wrapper's content opens no tooltip
    // on the desktop.
    rule.onNodeWithTag("t").performTouchInput { longClick() }
    rule.mainClock.advanceTimeByFrame()
    assertEquals(0, shown("Hint"))
  }
}
