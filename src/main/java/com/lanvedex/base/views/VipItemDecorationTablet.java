/*
 * Spaces a RecyclerView laid out as a header followed by a three-column grid. The item at position
 * 0 gets no offsets, and every other item gets a top gap plus left and right gaps chosen by its
 * column.
 */
package com.lanvedex.base.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.base.logging.L;

public class VipItemDecorationTablet extends RecyclerView.ItemDecoration {

    private int space;

    public VipItemDecorationTablet(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildLayoutPosition(view);
        L.iT("TILEISSUES", "pos " + pos);

        // With space 30, unit is 10 and half is 5: column 1 gets 10 on the left and 5 on the
        // right, and columns 2 and 3 get 5 on the left and 10 on the right.
        int unit = this.space/3;
        int half = this.space/6;


         if(pos == 0){
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
        }
    else
         {

             switch(getLocalPosition(pos)){
                 case 1:
                     outRect.left = unit;
                     outRect.right = half;
                     break;
                 case 2:
                     outRect.left = half;
                     outRect.right = unit;
                     break;
                 case 3:
                     outRect.left = half;
                     outRect.right = unit;
                     break;
             }
             outRect.top = unit;
             outRect.bottom = 0;
        }

    }

     // column (1..3) of an item in the three-column grid; position 0 is the header
     private int getLocalPosition(int pos){
        // Positions 1, 2 and 3 map to columns 1, 2 and 3, and 4 maps back to 1. For example,
        // position 5 satisfies (5-2)%3 == 0, so it is column 2.
        if ((pos-1)%3 == 0){
            return 1;
        }
        if ((pos-2)%3 == 0){
            return 2;
        }
        if ((pos-3)%3 == 0){
            return 3;
        }
        return 0;
    }
}
