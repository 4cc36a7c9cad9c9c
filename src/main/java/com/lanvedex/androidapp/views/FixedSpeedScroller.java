package com.lanvedex.androidapp.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ParentActivity puts into the tutorial ViewPager: every page change, whether by swipe
 * or set in code, takes the same time, whatever duration the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {

    /** Length of every page change, in milliseconds. */
    private int mDuration = 1000;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
