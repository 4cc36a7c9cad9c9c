/*
 * ViewPager whose page-change animation can be slowed down or sped up: setScrollDurationFactor
 * scales the duration of every programmatic page change (SpotlightViewer sets 5 for its slow
 * automatic advance and 1 again after it). It swaps ViewPager's own Scroller for a
 * ScrollerCustomDuration; where that cannot be done the pager keeps its normal speed.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    private ScrollerCustomDuration mScroller = null;

    public CustomViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.setScrollDurationFactor(scrollFactor);
        }
    }
}
