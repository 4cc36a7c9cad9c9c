/*
 * Adds vertical spacing around episode list items, and no spacing at all for latest-episode lists.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * class is responsible for formatting spacing between recycler views item, has constructor contain
 * a Integer that represent the Space between each item
 */
public class EpisodesItemDecoration extends RecyclerView.ItemDecoration{
    private int space;
    private EpisodeListType mEpisodeListType=null;

    public EpisodesItemDecoration(int space, EpisodeListType episodeListType){
        this.space = space;
        this.mEpisodeListType = episodeListType;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // For LATEST_EPISODE lists, outRect is returned untouched, so those items get no offsets.
        if(mEpisodeListType == EpisodeListType.LATEST_EPISODE)
            return;
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = space;
        // With space = 16, the first item gets top 16 and every later item gets top 8. Each item's
        // bottom ends as 8, so adjacent items sit 16 apart.
        if (parent.getChildAdapterPosition(view) == 0)
        {
            outRect.top = space;
        } else {
            outRect.top = space/2;
        }

        outRect.bottom = space/2;

    }
}
