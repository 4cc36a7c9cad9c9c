/*
 * Wraps a throwing task as a Runnable that executes it and logs any exception with the stored tag
 * as argument, so nothing escapes the running thread.
 */
package com.appsee;

final class TaskRunnable implements Runnable  {

    final ThrowingTask task;
    final String tag;

	@Override
	public void run() {
		try {
			this.task.execute();
		}
		catch (Exception ex) {
            AppLog.logError(
            	ex, 
            	MessageDecoder.unscramble(""), 
            	new Object[] { 
                    this.tag 
                });
		}
	}

    TaskRunnable(ThrowingTask task, String tag) {
        this.task = task;
        this.tag = tag;
    }

}
