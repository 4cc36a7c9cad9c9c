/*
 * Adds the same spacing on all four sides of every RecyclerView item.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * class is responsible for formatting spacing between recycler views item, has constructor contain
 * a Integer that represent the Space between each item
 */
public class EpisodesVerticleItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public EpisodesVerticleItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // Neighbouring items each add their own margin, so with space = 10 the gap between two
        // items is 20, while the list edges get 10.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}
