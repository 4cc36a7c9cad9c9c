package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a two-column grid, based on layout position.
 */
public class MyNotesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MyNotesItemDecoration(int space) {

        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // Example with space 8: item 0 gets left 8, right 8, top 8; item 3 gets left 0, right 8,
        // top 0; every item gets bottom 8.
        int position = parent.getChildLayoutPosition(view);

        /*
         * Two columns: even positions are in the first column, odd positions in the second.
         */

        if(position%2 == 0){

            /*
             * First column gets spacing on both the left and the right
             */

            outRect.left = space;
            outRect.right = space;
        }else{
            outRect.left = 0;
            outRect.right = space;
        }

        outRect.bottom = space;

        // only the first row gets the top margin
        if(position == 0 || position == 1) {
            outRect.top = space;
        }else{
            outRect.top = 0;
        }
    }
}
