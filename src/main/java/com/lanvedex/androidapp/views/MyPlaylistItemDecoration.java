/*
 * Spaces the items of a RecyclerView row. The outer edges get a full space, and each inner edge
 * gets half, so two neighbors sum to one space between them; the top and bottom always get a full
 * space.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyPlaylistItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MyPlaylistItemDecoration(int space) {

        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(parent.getChildAdapterPosition(view) == 0){
            outRect.left = space;
        }else{
            // Integer halving: a space of 9 gives 4 on each side, so the gap between items is 8
            // rather than 9.
            outRect.left = space/2;
        }

        // The last item is found from the state's item count, so the full right space moves when
        // items are added or removed.
        if(parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
            outRect.right = space;
        }else{
            outRect.right = space/2;
        }

        outRect.bottom = space;
        outRect.top = space;

    }
}
