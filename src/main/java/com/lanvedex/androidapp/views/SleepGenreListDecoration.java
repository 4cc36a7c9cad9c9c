/*
 * Puts space on the left, right and bottom of every RecyclerView item, and on top only for adapter
 * position 0, so items have one gap between them and the first item also gets one above it.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SleepGenreListDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SleepGenreListDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
