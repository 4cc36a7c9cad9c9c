/*
 * Spaces RecyclerView items with half the space on each side, so adjacent items are one full space
 * apart, and a full space above each item.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVBooklistItemDecorationTablet extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean topOffset = true;
    private int numOfSlides;

    public RVBooklistItemDecorationTablet(int space) {
        this.space = space;
    }

    public RVBooklistItemDecorationTablet(int space, boolean topOffet, int numOfSlides) {
        this.space = space;
        this.topOffset = topOffet;
        this.numOfSlides = numOfSlides;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Turning topOffset off removes top space only from the first numOfSlides adapter
        // positions; the one-argument constructor leaves it on, so every item gets the top space.
        if (topOffset || (parent.getChildAdapterPosition(view) >= numOfSlides)) {
            outRect.top = space;
        } else {
            outRect.top = 0;
        }
        outRect.left = space / 2;
        outRect.right = space / 2;
        outRect.bottom = 0;
    }
}
