/*
 * Deferred task that inspects a captured key event and, only for a back-key press-down, dispatches
 * a BACK event with no extra data.
 */
package com.appsee;

import android.view.KeyEvent;

class BackKeyAction implements ThrowingTask {

    final  WindowCallbackProxy owner;
	final KeyEvent keyEvent;

	BackKeyAction(WindowCallbackProxy windowCallbackProxy, KeyEvent event) {
		owner = windowCallbackProxy;
		keyEvent = event;
	}

	@Override
	public void execute() throws Exception {
		// Back key pressed down
		if ((keyEvent.getKeyCode() == 4) && (keyEvent.getAction() == 0)) {
			EventDispatcher.getInstance().dispatch(TouchType.BACK, null, null, null);
		}
	}
}
