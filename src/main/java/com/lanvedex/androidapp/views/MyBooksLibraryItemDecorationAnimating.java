/*
 * Applies the same edge-and-gap spacing as MyBooksLibraryItemDecoration, except that the first
 * item's left inset and the last item's right inset are the fixed leftMargin passed in, not values
 * computed from the screen width.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyBooksLibraryItemDecorationAnimating extends RecyclerView.ItemDecoration {

    private int space;
    private int gridType;
    private int leftMargin;

    public MyBooksLibraryItemDecorationAnimating(int space, int gridType, int leftMargin) {
        this.space = space;
        this.gridType = gridType;
        this.leftMargin = leftMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Inner sides each get space/2, so space 20 leaves a 20 px gap between neighbors, and a
        // one-item list gets leftMargin on both sides.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = leftMargin;
        } else{
           outRect.left = space/2;
        }
        if (parent.getChildAdapterPosition(view) == state.getItemCount() -1) {
            outRect.right = leftMargin;
        } else{
            outRect.right = space/2;
        }
        // Top and bottom always get the full space.
        outRect.bottom = space;
        outRect.top = space;
    }
}
