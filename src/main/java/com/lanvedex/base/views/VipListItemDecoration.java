/*
 * Spaces a list with a header followed by items in two columns. Position 0 gets no offsets, and
 * each later item gets a top gap of space plus side gaps of space and space/2, ordered by whether
 * its position is even.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VipListItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public VipListItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);

        if(pos == 0){
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    else
         {
            // With space 20, even positions get 10 on the left and 20 on the right, and odd
            // positions get 20 on the left and 10 on the right.
            if(isEven(pos)){
                outRect.left = space/2;
                outRect.right = space;
            } else {
                outRect.left = space;
                outRect.right = space/2;
            }
            outRect.top = space;
            outRect.bottom = 0;
        }

    }

    boolean isEven(int pos){

        if(pos%2 == 0){
            return true;
        }
        return false;
    }
}
