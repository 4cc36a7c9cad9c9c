/*
 * Passes a touch event to GestureRecorder.finishEvent only when it was not captured and its masked
 * action is ACTION_UP. Captured events and every other action, such as down or move, are ignored.
 */
package com.appsee;

import android.view.MotionEvent;

class TouchEventTask2 implements ThrowingTask {
  final WindowCallbackProxy source;
  final boolean isCaptured;
  final MotionEvent event;

  @Override
  public void execute() throws Exception {
    if (!isCaptured && event.getActionMasked() == MotionEvent.ACTION_UP) {
      GestureRecorder.getInstance().finishEvent(event);
    }
  }

  TouchEventTask2(WindowCallbackProxy source, boolean isCaptured, MotionEvent event) {
    this.source = source;
    this.isCaptured = isCaptured;
    this.event = event;
  }
}
