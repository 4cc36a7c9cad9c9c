/*
 * Adds the same space to the left, right and top of every RecyclerView item, and none below it.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVSeriesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public RVSeriesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.top = space;
    }
}
