/*
 * Stops the shared ViewHierarchyMonitor after logging, then marks the session controller paused,
 * in that order.
 */
package com.appsee;

class RecorderStopTask implements ThrowingTask {
    final SessionController recorder;

    RecorderStopTask(SessionController recorder) {
        this.recorder = recorder;
    }

    @Override
    public void execute() {
        Logger.logMessage(1, StringLookupA.unscramble(""));

        ViewHierarchyMonitor.getInstance().stop();

        recorder.setPaused(true);
    }
}
