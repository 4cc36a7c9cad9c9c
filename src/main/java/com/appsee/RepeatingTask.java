/*
 * Runs a task, then reposts itself on the owner's handler after intervalMs, for as long as the
 * owner's running flag is set when a run begins.
 */
package com.appsee;

class RepeatingTask implements Runnable
{
    @Override
    public void run()
    {
        try
        {
            synchronized (this.owner.lock) {
                // Returning here also skips the repost below, which ends the repeating chain once
                // running is cleared.
                if (!this.owner.running) {
                    return;
                }
            }
            this.task.execute();
        }
        catch (Exception e)
        {
            AppLog.logError(e, AppLog.unscramble(""));
        }
        // A failing task is logged and still reposted, so one error does not stop the schedule.
        try
        {
            this.owner.handler.postDelayed(this, this.intervalMs);
        }
        catch (Exception e)
        {
            AppLog.logError(e, SessionManager2.unscramble(""));
        }
    }

    RepeatingTask(FrameTimer owner, ThrowingTask task, int intervalMs) {
        this.owner = owner;
        this.task = task;
        this.intervalMs = intervalMs;
    }

    final FrameTimer owner;
    final ThrowingTask task;
    final int intervalMs;
}
