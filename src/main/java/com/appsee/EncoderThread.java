/*
 * Runs a HandlerThread whose looper hosts a WorkerHandler bound to this thread. sendAndWait waits
 * until that handler exists, posts one encode message, then blocks on signalLock until notified,
 * and rethrows any exception left in error.
 */
package com.appsee;

import android.os.Handler;
import android.os.HandlerThread;

class EncoderThread extends HandlerThread {
  private static final int MSG_ENCODE = 1;

  final VideoRecorder2 owner;
  private boolean prepared = false;
  final Object signalLock = new Object();
  private final Object preparedLock = new Object();
  Exception error = null;

  /**
   * Waits until onLooperPrepared has created the handler; the loop rechecks prepared so a spurious
   * wakeup cannot let it through early.
   */
  void awaitPrepared() {
    synchronized (preparedLock) {
      while (!prepared) {
        try {
          preparedLock.wait();
        } catch (InterruptedException e) {
        }
      }
    }
  }

  void sendAndWait() throws Exception {
    awaitPrepared();
    synchronized (signalLock) {
      handler.sendEmptyMessage(MSG_ENCODE);
      signalLock.wait();
      if (error != null) {
        throw error;
      }
    }
  }

  public void shutdown() {
    this.quit();
  }

  EncoderThread(VideoRecorder2 owner) {
    super(ScreenRecorderController.decodeString(""), 0);
    this.owner = owner;
  }

  private Handler handler;

  @Override
  protected void onLooperPrepared() {
    super.onLooperPrepared();
    handler = new WorkerHandler(this, getLooper());
    synchronized (preparedLock) {
      prepared = true;
      preparedLock.notify();
    }
  }
}
