/*
 * Holds the position of a bottom sheet that can rest Hidden, HalfExpanded or Expanded. It extends
 * SwipeableState, so offsets, animation and drag handling come from Material's swipeable
 * machinery. The suspend helpers animate to one of the three values. nestedScrollConnection passes
 * this same state to a connection that turns child scrolls and flings into sheet movement. The
 * companion Saver keeps only the current value, and rebuilds the state with the supplied animation
 * spec and confirm callback.
 */
package io.intercom.android.sdk.m5

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.Expanded
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.HalfExpanded
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.Hidden

@ExperimentalMaterialApi
internal class IntercomStickyBottomSheetState(
    initialValue: IntercomStickyBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (IntercomStickyBottomSheetValue) -> Boolean = { true },
) : SwipeableState<IntercomStickyBottomSheetValue>(
    initialValue = initialValue,
    animationSpec = animationSpec,
    confirmStateChange = confirmStateChange
) {

    val isVisible: Boolean
        get() = currentValue != Hidden

    // Needs both current and target to be Hidden, so it stays false while an animation towards or
    // away from Hidden is still pending.
    val isHidden: Boolean
        get() = currentValue == Hidden && targetValue == Hidden

    suspend fun hide() {
        animateTo(targetValue = Hidden)
    }

    suspend fun expand() {
        animateTo(targetValue = Expanded)
    }

    suspend fun halfExpand() {
        animateTo(targetValue = HalfExpanded)
    }

    // Builds a new connection object on every read, each one wrapping this state.
    internal val nestedScrollConnection: NestedScrollConnection
        get() = NestedScrollConnectionImpl(this)

    companion object {
        // Only currentValue is saved, so an animation that is still running is not kept. Restore
        // starts again from that value.
        fun Saver(
            animationSpec: AnimationSpec<Float>,
            confirmStateChange: (IntercomStickyBottomSheetValue) -> Boolean
        ): Saver<IntercomStickyBottomSheetState, *> = Saver(
            save = { it.currentValue },
            restore = {
                IntercomStickyBottomSheetState(
                    it,
                    animationSpec,
                    confirmStateChange
                )
            }
        )
    }
}
