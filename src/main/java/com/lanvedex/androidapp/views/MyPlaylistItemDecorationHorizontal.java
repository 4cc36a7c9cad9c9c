/*
 * Same spacing as MyPlaylistItemDecoration: full space at both outer edges and at top and bottom,
 * and half space on each inner edge. MyPlaylistHorizontalListView adds it to its list once.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyPlaylistItemDecorationHorizontal extends RecyclerView.ItemDecoration {

    private int space;

    public MyPlaylistItemDecorationHorizontal(int space) {

        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        if(parent.getChildAdapterPosition(view) == 0){
            outRect.left = space;
        }else{
            // With a space of 16, neighbors get 8 + 8, so the gap matches the 16 at the ends.
            outRect.left = space/2;
        }

        // Compared with the adapter's current item count, so only the last item gets the full
        // right space.
        if(parent.getChildAdapterPosition(view) == state.getItemCount()-1)
            outRect.right = space;
        else
            outRect.right = space/2;

        outRect.bottom = space;
        outRect.top = space;

    }
}
