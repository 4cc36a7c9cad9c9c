/*
 * Deferred task that hands a captured motion event to the popup interceptor's owner for touch
 * dispatch.
 */
package com.appsee;

import android.view.MotionEvent;

class MotionEventAction implements ThrowingTask {
    final  PopupTouchInterceptor outer;
    final MotionEvent event;

    @Override
    public void execute() throws Exception {
        outer.owner.dispatchTouch(event);
    }

    MotionEventAction(PopupTouchInterceptor popupTouchInterceptor, MotionEvent motionEvent) {
        outer = popupTouchInterceptor;
        event = motionEvent;
    }
}
