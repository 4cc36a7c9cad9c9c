/*
 * Sets the spacing around each child of a RecyclerView laid out as rows of three below a single
 * leading item. The item at position 0 gets no offsets. Every later item gets a top gap, and its
 * left and right insets depend on which of the three columns getLocalPosition puts it in.
 */
package com.lanvedex.base.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class VipItemDecorationTablet(
    private val space: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)

        // Integer division, so space 30 gives spaceScaled 10 and spaceScaledHalved 5, and any
        // space below 3 gives no gaps at all.
        val spaceScaled = space / 3
        val spaceScaledHalved = spaceScaled / 2

        if (position == 0) { // First item
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
        } else { // Other items
            // For example, position 4 gives (4 - 1) % 3 == 0, so it gets column 1 with left 10 and
            // right 5 when space is 30.
            when (getLocalPosition(position)) {
                1 -> { // Left position
                    outRect.left = spaceScaled
                    outRect.right = spaceScaledHalved
                }
                2, 3 -> { // Center & right positions
                    outRect.left = spaceScaledHalved
                    outRect.right = spaceScaled
                }
            }
            outRect.top = spaceScaled
        }
        outRect.bottom = 0
    }

    /**
     * Counts columns from position 1, so positions 1, 4 and 7 give 1, positions 2, 5 and 8 give 2,
     * and positions 3, 6 and 9 give 3.
     */
    private fun getLocalPosition(position: Int): Int {
        return when {
            (position - 1) % 3 == 0 -> 1  // This item is in this position if (position - 1) is multiple of 3
            (position - 2) % 3 == 0 -> 2  // This item is in this position if (position - 2) is multiple of 3
            (position - 3) % 3 == 0 -> 3  // This item is in this position if (position - 3) is multiple of 3
            else -> 0
        }
    }
}
