/*
 * Spacing of a vertical genre list (MyRecommendationsGenreSelectorFragment, MembersDealsFragment):
 * the given spacing above the first row and below every row, so rows stand the same distance apart.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVGenrelistItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public RVGenrelistItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
        outRect.bottom = spacing;
    }
}
