/*
 * Lays screen content under a scrim and a bottom sheet whose vertical position comes from
 * IntercomStickyBottomSheetState's offset. The sheet's height is measured after layout and shared
 * through a nullable state, which then drives the swipe anchors. Until that first measurement the
 * sheet has no swipe handling. Tapping the scrim hides the sheet and then calls onSheetDismissed.
 * Extension helpers derive a corner shape, a top padding and a visible height from the same offset
 * and measured height.
 */
package io.intercom.android.sdk.m5

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.Surface
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.Expanded
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.HalfExpanded
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.Hidden
import io.intercom.android.sdk.ui.IntercomPreviews

import kotlin.math.max
import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * State is kept across recreation through the Saver, and a change to any of the three keys creates
 * a fresh state.
 */
@Composable
fun rememberIntercomStickyBottomSheetState(
    initialValue: IntercomStickyBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (IntercomStickyBottomSheetValue) -> Boolean = { true }
) = rememberSaveable(
    initialValue, animationSpec, confirmStateChange,
    saver = IntercomStickyBottomSheetState.Saver(
        animationSpec = animationSpec,
        confirmStateChange = confirmStateChange
    )
) {
    IntercomStickyBottomSheetState(initialValue, animationSpec, confirmStateChange)
}

@Composable
fun IntercomStickyBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: IntercomStickyBottomSheetState =
        rememberIntercomStickyBottomSheetState(initialValue = Hidden),
    shape: Shape = MaterialTheme.shapes.large,
    elevation: Dp = ModalBottomSheetDefaults.Elevation,
    backgroundColor: Color = MaterialTheme.colors.surface,
    scrimColor: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.32f),
    onSheetDismissed: () -> Unit = {},
    sheetContent: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    BoxWithConstraints(modifier) {
        // The container's maximum height in pixels serves as the offset that places the sheet
        // fully off screen.
        val fullHeight = constraints.maxHeight.toFloat()
        // Stays null until the first layout pass, so the helpers below that use !! must only run
        // after the sheet has been measured.
        val sheetHeightAsState = remember { mutableStateOf<Float?>(null) }
        Box(Modifier.fillMaxSize()) {
            content()
            // Drawn after content so it covers it, and keyed on targetValue so it starts fading in
            // as soon as a show begins.
            Scrim(
                color = scrimColor,
                onDismiss = {
                    coroutineScope.launch {
                        // hide suspends until its animation ends, so onSheetDismissed runs only
                        // once the sheet is gone.
                        sheetState.hide()
                        onSheetDismissed()
                    }
                },
                visible = (sheetState.targetValue != Hidden),
            )
        }
        Surface(
            Modifier
                .fillMaxWidth()
                .nestedScroll(sheetState.nestedScrollConnection)
                .onGloballyPositioned {
                    // Each layout stores the new height, and recomposition then rebuilds the swipe
                    // anchors from it.
                    sheetHeightAsState.value = it.size.height.toFloat()
                }
                .offset {
                    IntOffset(
                        x = 0,
                        y = if (sheetState.isHidden) {
                            // A hidden sheet sits exactly at the container's bottom edge, ignoring
                            // any in-flight offset.
                            fullHeight.roundToInt()
                        } else {
                            sheetState.offset.value.roundToInt()
                        }
                    )
                }
                .bottomSheetSwipeable(
                    maxHeight = fullHeight,
                    sheetState = sheetState,
                    sheetHeightAsState = sheetHeightAsState,
                    enabled = true,
                ),
            shape = shape,
            color = backgroundColor,
            elevation = elevation,
        ) {
            sheetContent()
        }
    }
}

@Composable
private fun Scrim(
    color: Color,
    onDismiss: () -> Unit,
    visible: Boolean
) {
    // An unspecified colour drops the whole scrim, including tap-to-dismiss.
    if (color != Color.Unspecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = TweenSpec()
        )

        // Taps are only intercepted while visible, so content underneath gets input again during
        // the fade-out.
        val dismissSheet = if (visible) {
            Modifier
                .pointerInput(onDismiss) { detectTapGestures { onDismiss() } }
                .semantics(mergeDescendants = true) {
                    // Returning true reports the accessibility click as handled.
                    onClick { onDismiss(); true }
                }
        } else {
            Modifier
        }

        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissSheet)
        ) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

/**
 * Modifier that adds drag gesture handling to show and hide the bottom sheet.
 *
 * @param maxHeight The height available to the bottom sheet.
 * @param sheetState The state of the bottom sheet.
 * @param sheetHeightAsState The measured height of the sheet, or null before it has been laid out.
 * @param enabled Whether the swipe handling is added at all.
 */
private fun Modifier.bottomSheetSwipeable(
    maxHeight: Float,
    sheetState: IntercomStickyBottomSheetState,
    sheetHeightAsState: MutableState<Float?>,
    enabled: Boolean
): Modifier {
    val sheetHeight = sheetHeightAsState.value

    // Without a measured height there are no anchors to build, so no swipe handling is added.
    val modifier = if (sheetHeight != null && enabled) {
        val fullHeight = maxHeight
        val halfHeight = maxHeight / 2
        val fullAnchors = mapOf(fullHeight to Hidden, (fullHeight - sheetHeight) to Expanded)
        // For example, with maxHeight 2000 and a sheet of 1600, the anchors are 2000 Hidden, 1000
        // HalfExpanded and 400 Expanded. A 2400 sheet clamps Expanded to 0.
        val halfHiddenAnchors = mapOf(fullHeight to Hidden, halfHeight to HalfExpanded, max(0f, fullHeight - sheetHeight) to Expanded)
        // A sheet shorter than half the screen gets no half state. For example, an 800 sheet on
        // 2000 gives anchors 2000 Hidden and 1200 Expanded.
        val anchors = if (sheetHeight < halfHeight) fullAnchors else halfHiddenAnchors
        // Dragging is only enabled while the sheet rests at HalfExpanded.
        Modifier.swipeable(sheetState, anchors, Orientation.Vertical, enabled = sheetState.currentValue == HalfExpanded)
    } else {
        Modifier
    }

    return this.then(modifier)
}

fun IntercomStickyBottomSheetState.getEquivalentCorner(sheetHeightAsState: MutableState<Float?>): Shape {
    // Half the sheet height is the offset below which corners start shrinking toward square.
    val sheetHeightCorner = sheetHeightAsState.value!! / 2
    val shapeCornerRadius = 24.dp
    // For example, with a sheet of 800 the threshold is 400. An offset of 100 gives 24dp × 0.25 =
    // 6dp, and any offset of 400 or more keeps the full 24dp.
    val contentShape = if (offset.value < sheetHeightCorner) {
        (shapeCornerRadius * (offset.value / sheetHeightCorner)).coerceAtLeast(0.dp)
    } else {
        shapeCornerRadius
    }
    return RoundedCornerShape(contentShape)
}

/**
 * Scales the status bar height by how far the offset is below the sheet height. With a sheet of
 * 800 and an offset of 200, the fraction is 600/800 = 0.75. An offset at or beyond the sheet
 * height gives 0.
 */
fun IntercomStickyBottomSheetState.getEquivalentTopPadding(statusBarHeightPx: Int, sheetHeightAsState: MutableState<Float?>) =
    statusBarHeightPx * ((sheetHeightAsState.value!! - offset.value) / sheetHeightAsState.value!!).coerceIn(0f, 1f)

/**
 * With a sheet of 800 and an offset of 300 this returns 500. It goes negative when the offset
 * exceeds the sheet height.
 */
fun IntercomStickyBottomSheetState.getVisibleContentHeight(sheetHeightAsState: MutableState<Float?>) =
    sheetHeightAsState.value!! - offset.value

/**
 * Preview only; it renders a plain text inside the theme, not the sheet.
 */
@IntercomPreviews
@Composable
private fun IntercomRootScreenPreview() {
    IntercomTheme {
        PreviewText(text = "Previewing heterogeneous box")
    }
}
