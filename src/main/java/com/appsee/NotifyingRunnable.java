/*
 * Runs a ThrowingTask, logs any Exception it throws, and then wakes one thread waiting on the
 * lock.
 */
package com.appsee;

final class NotifyingRunnable implements Runnable
{
    final ThrowingTask task;
    final Object lock;
    
    @Override
    public void run() {
        try {
            this.task.execute();
        }
        catch (Exception t) {
            AppLog.logError(t, TimedRect.xorDecode(""));
        }
        finally {
            // This is in finally, so a waiter wakes even if the task throws. notify needs the
            // lock's monitor held, hence the synchronized block.
            synchronized (this.lock) {
                this.lock.notify();
            }
        }
    }
    
    NotifyingRunnable(final ThrowingTask task, final Object lock) {
        this.task = task;
        this.lock = lock;
    }
}
