/*
 * Handler on the encoder thread's looper that, for message 1, calls stop on owner.owner and then
 * wakes the thread waiting on signalLock.
 */
package com.appsee;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class WorkerHandler extends Handler {
	final EncoderThread owner;

	WorkerHandler(EncoderThread owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Any exception is stored in owner.error, and the notify runs in finally, so a failed stop
		// still wakes the waiter.
		case 1:
			try {
				owner.owner.stop();
			} catch (Exception e) {
				owner.error = e;
			} finally {
				synchronized (owner.signalLock) {
					owner.signalLock.notify();
				}
			}
			break;
		}
	}
}
