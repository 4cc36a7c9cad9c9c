/*
 * LinearLayout of the context-menu buttons (play, download, review, follow ...). disableTouch
 * makes the whole button, children included, ignore taps: the menus call it, beside setEnabled
 * and a dimmed alpha, for a book that is not out yet, so no tap reaches a child's listener.
 */
package com.lanvedex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutTouchDisable extends LinearLayout {

    private boolean touchDisabled = false;

    public LinearLayoutTouchDisable(Context context) {
        super(context);
    }

    public LinearLayoutTouchDisable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutTouchDisable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void disableTouch() {
        touchDisabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taken from the children, then swallowed in onTouchEvent.
        return touchDisabled || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
