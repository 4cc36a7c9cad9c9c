/*
 * Sets insets around RecyclerView items so that the first and last items are centered on screen
 * and inner items are spaced evenly. The edge insets use the screen width and GridSystemHelper's
 * aligned width for the stored grid type.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.utils.ScreenUtil;

public class MyBooksLibraryItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int gridType;

    public MyBooksLibraryItemDecoration(int space, int gridType) {
        this.space = space;
        this.gridType = gridType;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int screenWidth = ScreenUtil.getScreenWidth();
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = screenWidth /2 - GridSystemHelper.getAlignedWidth(gridType) / 2;
        } else{
           outRect.left = space/2;
        }
        if (parent.getChildAdapterPosition(view) == state.getItemCount() -1) {
            outRect.right = screenWidth /2 - GridSystemHelper.getAlignedWidth(gridType) / 2;
        } else{
            outRect.right = space/2;
        }
        // Top and bottom always get the full space.
        outRect.bottom = space;
        outRect.top = space;
    }
}
