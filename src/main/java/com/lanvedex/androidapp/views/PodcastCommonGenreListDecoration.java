/*
 * Gives every RecyclerView item left, right and bottom spacing, and top spacing only to the item
 * at adapter position 0, so adjacent rows are one space apart rather than two.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PodcastCommonGenreListDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public PodcastCommonGenreListDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;

        if(parent.getChildAdapterPosition(view) == 0)
            outRect.top = space;

        outRect.bottom= space;
    }
}
