/*
 * Replaces smooth scrolling with a LinearSmoothScroller whose time per pixel is fixed here and
 * scaled by screen density. The list then scrolls to the target position at that speed, not at the
 * scroller's own default speed.
 */
package com.lanvedex.androidapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvedex.androidapp.activities.ParentActivity;

public class CarouselLinearLayoutManager extends LinearLayoutManager {

    public CarouselLinearLayoutManager(Context context) {
        super(context);
    }

    public CarouselLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CarouselLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        // The scroller takes ParentActivity.getInstance() as its context instead of the
        // RecyclerView's context, so that instance must exist whenever a smooth scroll is
        // requested.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(ParentActivity.getInstance()) {

            private static final float SPEED = 1f;

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The result is milliseconds per pixel. At densityDpi 480 it is 1/480, about 0.002
                // ms, so 1000 pixels take roughly 2 ms. A larger SPEED slows the scroll in
                // proportion.
                return SPEED / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
