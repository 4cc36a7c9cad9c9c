/*
 * Scroller that scales the duration of every startScroll call by a settable factor, leaving flings
 * untouched; with the default factor of 1 durations stay the same.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerCustomDuration extends Scroller
{
    private double mScrollFactor = 1;

    public ScrollerCustomDuration(Context context)
    {
        super(context);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator)
    {
        super(context, interpolator);
    }

    public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel)
    {
        super(context, interpolator, flywheel);
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor)
    {
        mScrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // The scaled duration is truncated to an int, so 333 ms with a factor of 0.5 becomes 166
        // ms and a factor of 2 turns 250 ms into 500 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
    }
}
