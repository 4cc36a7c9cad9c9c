/*
 * Adds space pixels to the right, top and bottom of each RecyclerView item and leaves the left
 * offset at zero.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This is a ItemDecoration that adds a space to the right, bottom and top
 * of each element
 */
public class BookListItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public BookListItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with space 8, two vertically adjacent items are 16 pixels apart, because one
        // adds its bottom 8 and the other its top 8.
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;

    }
}
