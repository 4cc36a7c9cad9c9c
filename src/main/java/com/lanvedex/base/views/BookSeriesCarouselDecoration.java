/*
 * Spaces the series carousel so the first and last covers can sit at the centre of the screen. The
 * outermost edges get a margin of half the screen width minus half a cover width. Every inner edge
 * gets half of space, which puts space pixels between neighbours. When leaveSpaceOnTop is set,
 * each item also gets a fixed top offset of carousel_description_padding_top.
 */
package com.lanvedex.base.views;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.ContextHolder;
import com.lanvedex.base.logging.L;
import com.lanvedex.base.utils.ScreenUtil;

/**
 * This is an ItemDecoration that is used in the RecyclerView that
 * displays the books in the series carousel
 */
public class BookSeriesCarouselDecoration extends RecyclerView.ItemDecoration {

    private int space;
    Application appInstance;
    boolean mLeaveSpaceOnTop = false;

    public BookSeriesCarouselDecoration(int space, boolean leaveSpaceOnTop) {
        this.space = space;
        mLeaveSpaceOnTop = leaveSpaceOnTop;
        appInstance = ContextHolder.getApplication();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int leftMargin;
        // Example: a 1080-pixel screen and a 300-pixel cover give 540 - 150 = 390. With a
        // full-width RecyclerView, that puts the first cover's centre at the screen centre.
        if (parent.getChildAdapterPosition(view) == 0) {
            // space between the left edge of the recycle view and the left items on the left
            leftMargin = ScreenUtil.getScreenWidth() / 2 - appInstance.getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width) / 2;
            outRect.left = leftMargin;
            L.iT("TJCAROUSEL", "leftMargin = " + leftMargin);
        } else {
            // Each neighbour adds space / 2. With an odd space, integer division loses a pixel: 9
            // gives 4 + 4.
            outRect.left = space / 2;
        }

        // A list with a single item matches both checks and gets the centring margin on both
        // sides.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            // space between the right edge of the recycle view and the right items on the right
            leftMargin = ScreenUtil.getScreenWidth() / 2 - appInstance.getResources().getDimensionPixelSize(R.dimen.book_details_book_cover_width) / 2;
            outRect.right = leftMargin;
            L.iT("TJCAROUSEL", "leftMargin = " + leftMargin);
        } else {
            outRect.right =  space / 2;
        }

        if (mLeaveSpaceOnTop) {
            outRect.top = appInstance.getResources().getDimensionPixelSize(R.dimen.carousel_description_padding_top);
        }
    }
}
