/*
 * Singleton that, on a one-thread scheduler, records spans of session time into a map keyed by
 * span start and marks the session manager inactive at an interval. start schedules MonitorTask at
 * the remote flush delay only when either feature is enabled, and stop shuts the scheduler down,
 * waiting up to five seconds. The session map is guarded by its own monitor; takeSessions can hand
 * it out and swap in a fresh map, and toJsonArray serializes a map under that same lock.
 */
package com.appsee;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

class SessionMonitor
{
	/**
	 * Serializes start and stop only; the session map uses its own monitor instead.
	 */
	private static final Object lock = new Object();
	private static SessionMonitor instance;

	private ScheduledThreadPoolExecutor executor = null;

	private long sessionStartTime = 0L;
	private long lastFlushTime = 0;
	private HashMap<Long, SessionRecord> sessions = new HashMap<Long, SessionRecord>();

	/**
	 * Convert sessions to JSONArray and return it.
	 * 
	 * @return sessions as <code>JSONArray</code>
	 * @throws JSONException
	 */
	public static JSONArray toJsonArray(HashMap<Long, SessionRecord> sessions) throws JSONException
	{
		JSONArray ret = new JSONArray();
		// Locks the passed map, the same monitor recordUsage and reset use, so a map still held by
		// the monitor is not changed mid-iteration.
		synchronized (sessions)
		{
			for (Map.Entry<Long, SessionRecord> record : sessions.entrySet()) ret.put(record.getValue().toJson());
		}
		return ret;
	}

	public static synchronized SessionMonitor getInstance()
	{
		if (instance == null) instance = new SessionMonitor();
		return instance;
	}

	public void start()
	{
		synchronized (lock)
		{
			if (!shouldRun()) return;

			int flushDelay = RemoteConfig.getInstance().getFlushDelay();
			AppseeLog.logFormatted(AppseeLog.LEVEL_INFO, AppLog.unscramble(""), flushDelay);

			executor = new ScheduledThreadPoolExecutor(1);
			// The first run and each later gap last flushDelay milliseconds, with gaps measured
			// from the end of the previous run.
			executor.scheduleWithFixedDelay(new MonitorTask(this), flushDelay, flushDelay, TimeUnit.MILLISECONDS);
		}
	}

	final void recordUsage()
	{
		try
		{
			if (isSessionTrackingEnabled())
			{
				// Nothing is recorded until session time exceeds the buffer size, so the
				// back-dated start computed below is always positive and 0 can mean no open span.
				if (SessionManager3.getInstance().getSessionTime() > RemoteConfig.getInstance().getBufferSize())
				{
					synchronized (sessions)
					{
						if (sessionStartTime > 0)
						{
							long elapsed = SessionManager3.getInstance().getSessionTime() - sessionStartTime;
							// Example: a span opened at 7000 and checked at 15000 gives elapsed
							// 8000, which is added to the record under key 7000.
							SessionRecord item = sessions.containsKey(sessionStartTime) ? sessions.get(sessionStartTime) : new SessionRecord(sessionStartTime, elapsed);
							item.addDuration(elapsed);
							sessions.put(sessionStartTime, item);

							// The span stays open while the view hierarchy is stale, so later
							// ticks update the same record; the first non-stale tick closes it.
							if (!ViewHierarchyMonitor.getInstance().isStale())
							{
								sessionStartTime = 0;
								AppseeLog.logFormatted(AppseeLog.LEVEL_INFO, AppLog.unscramble(""), elapsed);
							}
						}
						else
						{
							if (ViewHierarchyMonitor.getInstance().isStale())
							{
								// Example: buffer size 5000 at session time 12000 opens a span at
								// 7000 with an initial 5000 duration.
								sessionStartTime = SessionManager3.getInstance().getSessionTime() - RemoteConfig.getInstance().getBufferSize();
								sessions.put(sessionStartTime, new SessionRecord(sessionStartTime, RemoteConfig.getInstance().getBufferSize()));
								AppseeLog.logMessage(AppseeLog.LEVEL_INFO, ViewMaskManager.xorDecode(""));
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logError(e, AppLog.unscramble(""));
		}
	}

	/**
	 * Return sessions, optionally replacing the repository with an empty one.
	 * 
	 * @param clear
	 *          replace sessions if true
	 * @return sessions as <code>HashMap</code>
	 */
	public HashMap<Long, SessionRecord> takeSessions(boolean clear)
	{
		// With clear, callers get the old map and new records go into the fresh one; without it
		// the live map is returned, which recordUsage keeps changing under its lock.
		HashMap<Long, SessionRecord> ret = sessions;
		if (clear)
		{
			synchronized (ret)
			{
				sessions = new HashMap<Long, SessionRecord>();
			}
		}
		return ret;
	}

	/**
	 * Clear the repository.
	 */
	public void reset()
	{
		// Locks the current map like recordUsage, so a reset cannot interleave with a span update.
		synchronized (sessions)
		{
			sessions.clear();
			sessionStartTime = 0;
		}
	}

	private SessionMonitor()
	{

	}

	private boolean isSessionTrackingEnabled()
	{
		return SessionManager3.getInstance().isSessionEnabled() && RemoteConfig.getInstance().getBufferSize() > 0;
	}

	final void flushIfDue()
	{
		try
		{
			if (isFlushEnabled())
			{
				// getFrameRate serves as the minimum milliseconds between flushes: with 30000, a
				// flush at 100000 blocks the next until 130000.
				if (AppInfo.nowMillis() - lastFlushTime >= RemoteConfig.getInstance().getFrameRate())
				{
					lastFlushTime = AppInfo.nowMillis();
					SessionManager3.getInstance().setSessionActive(false);
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logError(e, ViewMaskManager.xorDecode(""));
		}
	}

	/**
	 * Stop monitoring.
	 */
	public void stop()
	{
		synchronized (lock)
		{
			if (executor != null)
			{
				try
				{
					AppseeLog.logMessage(AppseeLog.LEVEL_INFO, ViewMaskManager.xorDecode(""));
					executor.shutdownNow();
					// shutdownNow interrupts a running task; a wait over five seconds is logged as
					// an error, and executor is cleared either way unless the wait itself throws.
					if (!executor.awaitTermination(5, TimeUnit.SECONDS)) AppseeLog.logWithTrace(AppseeLog.LEVEL_ERROR, AppLog.unscramble(""));
					executor = null;
				}
				catch (Exception e)
				{
					AppLog.logError(e, ViewMaskManager.xorDecode(""));
				}
			}
		}
	}

	/**
	 * MonitorTask checks this on each run, so once both features are off a run only logs.
	 */
	final boolean shouldRun()
	{
		return isFlushEnabled() || isSessionTrackingEnabled();
	}

	private boolean isFlushEnabled()
	{
		return SessionManager3.getInstance().isSessionEnabled() && RemoteConfig.getInstance().getFrameRate() > 0;
	}
}
