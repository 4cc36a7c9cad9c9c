/*
 * Starts the screen recorder's encoder on this thread, releases whoever waits on the latch once
 * the start succeeds or fails, and then runs the capture loop. If the start fails, the output is
 * deleted, the exception is stored on the recorder and its worker reference is cleared.
 */
package com.appsee;

import java.util.concurrent.CountDownLatch;

class CaptureRunnable implements Runnable {

	final CountDownLatch doneLatch;
	final ScreenRecorder capture;

	CaptureRunnable(ScreenRecorder capture, CountDownLatch doneLatch) {
		this.capture = capture;
		this.doneLatch = doneLatch;
	}

	@Override
	public void run() {
		try {
			this.capture.encoder = 
				new ScreenRecorderController();
			this.capture.encoder.start(
				this.capture.screenSize.getWidth(),
				this.capture.screenSize.getHeight(), 
				this.capture.maxBytes, 
				this.capture.fps, 
				this.capture.outputPath, 
				RemoteConfig.getInstance().getFeatureFlags().
					contains(FeatureFlag.VIDEO));
		}
		catch (Exception ex) {
			this.capture.deleteOutput();
			this.capture.error = ex;
			this.capture.worker = null;
			return;
		}
		finally {
			// This runs in finally, so a waiting thread is released on both paths. In the failure
			// path the error is set before the count-down, so the waiter can already read it.
			this.doneLatch.countDown();
		}
		this.capture.runLoop();
		this.capture.worker = null;
	}
}
