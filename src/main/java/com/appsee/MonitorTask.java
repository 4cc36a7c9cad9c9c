/*
 * Periodic SessionMonitor step: records usage and then flushes if due, skipping both when
 * monitoring is disabled; exceptions are logged, not thrown.
 */
package com.appsee;

class MonitorTask implements Runnable
{
	final SessionMonitor owner;

	MonitorTask(SessionMonitor owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			if (!owner.shouldRun())
			{
				AppseeLog.logMessage(AppseeLog.LEVEL_INFO, ScreenRecorderController.decodeString(""));
				return;
			}

			owner.recordUsage();
			owner.flushIfDue();
		}
		catch (Exception e)
		{
			AppLog.logError(e, AppLog.unscramble(""));
		}
	}

}
