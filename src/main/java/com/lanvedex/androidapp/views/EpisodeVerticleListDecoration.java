/*
 * An item decoration that adds no offsets: getItemOffsets leaves outRect as RecyclerView passes it
 * in.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EpisodeVerticleListDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public EpisodeVerticleListDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


    }
}
