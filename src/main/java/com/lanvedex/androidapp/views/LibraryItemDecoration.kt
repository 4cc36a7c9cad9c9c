/*
 * Item decoration that spaces items by half the gap on each side, so two neighbours end up one
 * full gap apart, while the first and last items get outer insets.
 */
package com.lanvedex.androidapp.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lanvedex.base.helpers.GridSystemHelper
import com.lanvedex.base.utils.ScreenUtil

class LibraryItemDecoration(private val space: Int, private val gridType: Int) : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
    {
        val screenWidth = ScreenUtil.screenWidth
        if (parent.getChildAdapterPosition(view) == 0)
            // For example, screenWidth 1080 and an aligned width of 300 give 540 - 150 = 390
            // pixels before the first item.
            outRect.left = screenWidth / 2 - GridSystemHelper.getAlignedWidth(gridType) / 2
        else
            outRect.left = space / 2

        if (parent.getChildAdapterPosition(view) == state.itemCount - 1)
            outRect.right = screenWidth / 2 - GridSystemHelper.getAlignedWidth(gridType) / 2
        else
            outRect.right = space / 2
        // Vertical padding is the full space, unlike the halved horizontal gap.
        outRect.bottom = space
        outRect.top = space
    }
}
