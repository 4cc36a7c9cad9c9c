/*
 * Feeds vertical nested scroll and fling input from a child scrollable into the sheet state, so
 * the sheet moves before or after the child consumes the gesture. Only the y component is read,
 * through toFloat, and only y is returned, through toOffset. Horizontal input therefore never
 * moves the sheet.
 */
package io.intercom.android.sdk.m5

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import io.intercom.android.sdk.m5.IntercomStickyBottomSheetValue.Expanded

/**
 * A nested scroll connection to help hiding or partial expanding while scrolling
 */
@ExperimentalMaterialApi
internal class NestedScrollConnectionImpl(private val state: IntercomStickyBottomSheetState) :
    NestedScrollConnection {
    /**
     * Before the child scrolls, an upward drag (negative y) goes to the sheet first unless it is
     * already Expanded. Whatever performDrag consumes is reported back, so the child only gets the
     * rest.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.toFloat()
        val shouldPerformFling =
            delta < 0 && source == NestedScrollSource.Drag && state.currentValue != Expanded
        return if (shouldPerformFling) state.performDrag(delta).toOffset() else Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        val delta = available.toFloat()
        // Drag left over after the child scrolled moves the sheet in either direction, for example
        // pulling down past the top of a list, except when the sheet is Expanded.
        val shouldPerformDrag = source == NestedScrollSource.Drag && state.currentValue != Expanded
        return if (shouldPerformDrag) state.performDrag(delta).toOffset() else Offset.Zero
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFloat = Offset(available.x, available.y).toFloat()
        // An upward fling is taken only while the sheet offset is above 100. For example, offset
        // 400 with velocity -2000 flings the sheet and leaves the child nothing.
        val shouldPerformFling = toFloat < 0 && state.offset.value > 100f
        return if (shouldPerformFling) {
            state.performFling(toFloat)
            // the sheet takes the whole velocity
            available
        } else {
            Velocity.Zero
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Any velocity the child left unused settles the sheet towards an anchor.
        state.performFling(Offset(available.x, available.y).toFloat())
        // report the remaining velocity as consumed
        return available
    }

    private fun Float.toOffset() = Offset(0f, this)

    private fun Offset.toFloat(): Float = this.y
}
