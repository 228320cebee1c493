/*
 * Wraps arbitrary content in a Box that shows a tooltip while the pointer hovers over it or after
 * a long press, and hides it again after a fixed delay. Hover events flow from the shared
 * interaction source into one visibility state. The long-press callback and the context exposed to
 * children also write to that state, and a timer effect resets it. Each wrapper takes its z-index
 * from TooltipCounter.next() once and keeps it across recompositions.
 */
package de.branovo.multiplatformTooltip

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * 为内容包装一个在悬停或长按时显示的提示窗
 * @param text 文本提示
 * @param offset 偏移设置
 * @param autocloseAfter 自动关闭时间
 * @param tooltipComposable 自定义内容提供
 * @param content 内容
 */
@Composable
fun TooltipWrapper(
    text: String? = null,
    offset: DpOffset? = null,
    autocloseAfter: Duration = 3.seconds,
    tooltipComposable: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // 获取全局唯一的 ZIndex
    val tooltipWrapperZIndex = remember { TooltipCounter.next() }

    // 交互源和状态
    val interactionSource = remember { MutableInteractionSource() }
    // Single source of truth for visibility: hover, long press, child calls through the context
    // and the auto-close timer all write here.
    val isTooltipVisible = remember { mutableStateOf(false) }

    // 监听 hover 事件
    LaunchedEffect(interactionSource) {
        // Keyed on the remembered source, so collection runs for the wrapper's whole lifetime.
        // Interactions other than hover enter and exit are ignored.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is HoverInteraction.Enter -> {
                    isTooltipVisible.value = true
                }

                is HoverInteraction.Exit -> {
                    isTooltipVisible.value = false
                }
            }
        }
    }

    // 自动隐藏
    LaunchedEffect(isTooltipVisible.value) {
        // Keyed on the value, so every false-to-true change restarts the timer. Hiding early
        // cancels the pending delay, because the key changes.
        if (isTooltipVisible.value) {
            delay(autocloseAfter)
            isTooltipVisible.value = false
        }
    }
    // 创建上下文
    val showTooltip = { isTooltipVisible.value = true }
    // Rebuilt on each recomposition; descendants read it through LocalTooltipContext to open the
    // tooltip themselves.
    val context = TooltipContext(showTooltip)

    // 尺寸获取
    val boxSize = remember { mutableStateOf(Size.Zero) }

    // 设置 modifier 的层级
    val boxModifier = Modifier.zIndex(tooltipWrapperZIndex.toFloat())
        .onSizeChanged { boxSize.value = Size(it.width.toFloat(), it.height.toFloat()) }
        .hoverable(interactionSource, true)
        .longPressGesture(interactionSource) { showTooltip() }

    Box(
        boxModifier,
        contentAlignment = Alignment.TopStart
    ) {
        CompositionLocalProvider(LocalTooltipContext provides context) {
            if (isTooltipVisible.value) {
                // A custom composable wins; text is used only when non-null and non-empty,
                // otherwise nothing is drawn even while visible.
                tooltipComposable?.let {
                    // 如果提供了 tooltipComposable，优先使用它
                    it.invoke()
                } ?: run {
                    // 如果未提供 tooltipComposable，使用 text 作为后备
                    text?.takeIf { it.isNotEmpty() }?.let { nonNullText ->
                        // 基于平台为提示窗设置偏移位置
                        val boxDpSize = with(LocalDensity.current) { boxSize.value.toDpSize() }
                        // Before the first measure boxSize is Size.Zero, so the default offset is
                        // then 0dp across and 5dp down.
                        val yOffset =
                            if (isPlatformMobile()) boxDpSize.height / 4 + 5.dp
                            else boxDpSize.height / 2 + 5.dp
                        // Pixel sizes are converted to dp. A 200×80dp box gives x = 50dp, and
                        // y = 45dp on desktop or 25dp on mobile. An explicit offset replaces
                        // both.
                        val resolvedOffset = offset ?: DpOffset(boxDpSize.width / 4, yOffset)
                        Tooltip(nonNullText, resolvedOffset)
                    }
                }
            }
            // Content is composed whether or not the tooltip is visible, inside the provider so it
            // can reach the context.
            content()
        }
    }
}
