package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces items in a two-column grid by adapter position, with an option to drop the top margin of
 * the first row.
 */
public class GenrePodcastListDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private boolean subscribedPodcasts = false;

    public GenrePodcastListDecoration(int space, boolean subscribedPodcasts){
        this.space = space;
        this.subscribedPodcasts = subscribedPodcasts;
    }

    public GenrePodcastListDecoration(int space){
        this(space, false);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // Position parity picks the column. With space = 16, even items get left 16 and right 8,
        // odd items get left 8 and right 16, so every edge and the middle gutter end up 16 wide.
        if (itemPosition % 2 == 0){
            outRect.left = space;
            outRect.right = space/2;
        }else {
            outRect.left = space/2;
            outRect.right = space;
        }


        // For subscribed-podcast lists, positions 0 and 1 (the first row) get no top margin, and
        // every later row gets the full space.
        if(!subscribedPodcasts || itemPosition > 1)
            outRect.top = space;
    }
}
