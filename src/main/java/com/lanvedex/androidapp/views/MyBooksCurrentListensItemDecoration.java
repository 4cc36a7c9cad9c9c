/*
 * Sets item spacing for a horizontal RecyclerView. The first and last items get wide outer insets,
 * so each can sit centered on screen. Items between them share one space value split across their
 * left and right sides.
 */
package com.lanvedex.androidapp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.helpers.GridSystemHelper;
import com.lanvedex.base.utils.ScreenUtil;

public class MyBooksCurrentListensItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MyBooksCurrentListensItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int screenWidth = ScreenUtil.getScreenWidth();
        if (parent.getChildAdapterPosition(view) == 0) {
            // The outer inset is half the screen width minus half the width of three grid columns.
            // With a 1080 screen and an aligned width of 600, that is 540 - 300 = 240.
            outRect.left = screenWidth/2 - GridSystemHelper.getAlignedWidth(3)/2;
        } else {
            // Each inner side gets half the space, so two neighbors together are separated by one
            // full space.
            outRect.left = space/2;
        }

        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.right = screenWidth/2 - GridSystemHelper.getAlignedWidth(3)/2;
        } else {
            outRect.right = space/2;
        }

        // Only a bottom gap of a full space is added, with no top gap.
        outRect.bottom = space;
        outRect.top = 0;

    }
}
