/*
 * Deferred task that forwards a touch-down event to the wrapper's root view, if that view is still
 * alive, for dispatch and gesture recording.
 */
package com.appsee;

import android.view.MotionEvent;
import android.view.View;

class TouchEventTask implements ThrowingTask {
	final TouchDelegateWrapper target;
	final MotionEvent event;

	@Override
	public void execute() throws Exception {
		// Only ACTION_DOWN is handled; moves, ups and cancels are ignored.
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			return;
		}
		View rootView = target.viewRef.get();
		if (rootView != null) {
			WindowWatcher.dispatchTouchWithInfo(target.info, event, rootView);
			GestureRecorder.getInstance().recordEventInView(GestureType.TOUCH_DOWN, event, null, rootView);
		}
	}

	TouchEventTask(TouchDelegateWrapper target, MotionEvent event) {
		this.target = target;
		this.event = event;
	}
}
