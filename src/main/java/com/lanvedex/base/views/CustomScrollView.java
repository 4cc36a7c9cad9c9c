/*
 * ScrollView that tells a listener when the user has scrolled to its bottom edge, so the screen
 * inside it can load its next page (ReviewsLayout asks for the next reviews from there). The
 * listener is told every time a scroll ends at the bottom; callers guard against repeated calls.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public interface ScrollListener {
        void onEdgeReachedFromScroll();
    }

    private ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null || getChildCount() == 0) {
            return;
        }
        // The content's bottom minus what is shown: 0 (or less) once the last pixel is on screen.
        View content = getChildAt(getChildCount() - 1);
        int remaining = content.getBottom() - (getHeight() + getScrollY());
        if (remaining <= 0 && t > oldt) {
            scrollListener.onEdgeReachedFromScroll();
        }
    }
}
