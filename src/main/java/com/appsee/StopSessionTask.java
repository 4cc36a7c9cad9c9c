/*
 * Captures one frame from the recorder while its blockTimer runs. The finally block stops the
 * timer even when captureFrame throws, and the exception still propagates.
 */
package com.appsee;

class StopSessionTask implements ThrowingTask {
    final ScreenRecorder recorder;
    
    StopSessionTask(final ScreenRecorder recorder) {
        this.recorder = recorder;
    }
    
    @Override
    public void execute() throws Exception {
        try {
            this.recorder.blockTimer.start();
            this.recorder.captureFrame();
        }
        finally {
            this.recorder.blockTimer.stop();
        }
    }
}
