/*
 * Gives every RecyclerView item equal left, right and bottom space, and gives top space only to
 * the first adapter item, so the gap between rows is one space.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NewsGenreListDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public NewsGenreListDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = space;
        outRect.right = space;
        // Other items get no top offset, so the bottom space of the item above is the only gap
        // between them.
        if(parent.getChildAdapterPosition(view)==0)
            outRect.top = space;
        outRect.bottom = space;
    }
}
