/*
 * Process-wide singleton that decides when the recording session ends or resumes, based on
 * activity lifecycle events and screen state. Activity callbacks land in updateActivityState,
 * which records each activity's active flag in a weak-keyed map. A resume reopens an ended session
 * and wakes awaitSessionTimeout; a deactivation ends the session when no tracked activity is
 * active. awaitSessionTimeout blocks on waitLock and then, while the app is not in the foreground,
 * ends the session unless multi-window use or a busy event bus defers it. startMonitoring
 * registers the lifecycle listener that feeds these events.
 */
package com.appsee;

import android.app.Activity;
import android.os.Build;
import android.os.PowerManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SessionManager2 {

	private static SessionManager2 instance;
	private ActivityLifecycleListener lifecycleCallbacks = null;
	private boolean ended = false;
	private PowerManager powerManager = null;
	private boolean foreground = true;
	private Lifecycle2 listener = null;
	private boolean sessionEndDeferred = false;
	private Class<?> callerClass = null;
	/**
	 * Weak keys let destroyed activities be collected, and cleared references are pruned during
	 * updates. Access is guarded by synchronizing on the map itself.
	 */
	private final HashMap<WeakReference<Activity>, Boolean> activities = new HashMap<WeakReference<Activity>, Boolean>();
	/**
	 * stateLock guards foreground, waitLock is the wait/notify monitor for the timeout wait, and
	 * endLock serializes ending and resuming.
	 */
	private final Object stateLock = new Object();
	private final Object waitLock = new Object();
	private final Object endLock = new Object();

	void onActivityStateChanged(Activity activity, boolean isActive) {
		updateActivityState(activity, isActive, false);
	}

	/**
	 * When isPaused is true, a deactivation skips the end check. A resume marks every other
	 * tracked activity inactive, except on API 24+ when the resumed activity is in multi-window
	 * mode; the others then keep their flags.
	 */
	final void updateActivityState(Activity activity, boolean isActive, boolean isPaused) {
		AppseeLog.logFormatted(1, TapGestureDetector.decodeString(""), activity.getClass().getName(), isActive);

		synchronized (activities) {
			boolean found = false;
			Iterator<Map.Entry<WeakReference<Activity>, Boolean>> iterator = activities.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<WeakReference<Activity>, Boolean> entry = iterator.next();
				WeakReference<Activity> ref = entry.getKey();
				Activity a = ref.get();
				if (a != null) {
					if (a.equals(activity)) { // setting the same activity
						found = true;
						activities.put(ref, isActive);
					} else {
						if (isActive) { // setting false to other activities if this one is resumed
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								if (activity.isInMultiWindowMode()) {
									continue;
								}
							}
							activities.put(ref, false);
						}
					}
				} else {
					iterator.remove();
				}
			}

			// A first-seen activity is added with the given flag, so a first-seen pause is
			// recorded as inactive.
			if (!found) {
				activities.put(new WeakReference<Activity>(activity), isActive);
			}
		}

		if (isActive) {
			resumeSession(TapGestureDetector.decodeString(""), true);
		} else {
			endSessionIfInactive(isPaused);
		}
	}

	private void removeActivity(Activity activity) {
		synchronized (activities) {
			Iterator<Map.Entry<WeakReference<Activity>, Boolean>> iterator = activities.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<WeakReference<Activity>, Boolean> next = iterator.next();
				Activity check = next.getKey().get();
				if (activity.equals(check)) {
					iterator.remove();
					break;
				}
			}
		}
		ViewHierarchyMonitor vhm = ViewHierarchyMonitor.getInstance();
		for (WindowWatcher watcher : vhm.getRoots()) {
			watcher.clearCallbacks(activity);
		}
	}

	private SessionManager2() {
		powerManager = (PowerManager) AppContext.getApplication().getSystemService(TapGestureDetector.decodeString(""));
	}

	/**
	 * Returns early below API 14, and registers the listener only once because of the null check.
	 * On the main thread it also records callerClass when an Activity frame is on the stack, which
	 * later lets hasVisibleActivity treat the app as active.
	 */
	void startMonitoring() {
		if (!SessionManager2.isApiSupported()) {
			return;
		}
		if (lifecycleCallbacks == null) {
			lifecycleCallbacks = new ActivityLifecycleListener(this);
			AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

			try {
				if (TaskRunner.isMainThread()) {
					StackTraceElement element = Reflect.getActivityStackElement();
					if (element != null) {
						this.callerClass = element.getClass();
					}
				}
			} catch (Exception e) {
				AppLog.logError(e, TapGestureDetector.decodeString(""));
			}
		}
	}

	boolean isEndDeferred() {
		return sessionEndDeferred;
	}

	void onScreenLocked() {
		if (isScreenOff()) {
			endSession(TapGestureDetector.decodeString(""));
		}
	}

	/**
	 * Uses isScreenOn below API 20 (KITKAT_WATCH) and isInteractive from API 20 on.
	 */
	private boolean isScreenOff() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
			if (!powerManager.isScreenOn()) {
				return true;
			}
		} else {
			if (!powerManager.isInteractive()) {
				return true;
			}
		}
		return false;
	}

	boolean isEnded() {
		return this.ended;
	}

	/**
	 * Lazy singleton; the method is synchronized so that concurrent first calls create only one
	 * instance.
	 */
	public synchronized static SessionManager2 getInstance() {
		if (instance == null) {
			instance = new SessionManager2();
		}
		return instance;
	}

	void setListener(Lifecycle2 listener) {
		this.listener = listener;
	}

	/**
	 * When the ending callback is enabled and the session is not yet ended, listeners may veto the
	 * end; the end is then only marked deferred. Otherwise, under endLock, the first call sets
	 * ended, wakes one waiter, forgets all activities and calls listener.onStart; later calls
	 * return early.
	 */
	private void endSession(String reason) {
		if (!ended && SessionManager3.getInstance().isSessionEndingCallbackEnabled()) {
			AppseeSessionEndingInfo info = new AppseeSessionEndingInfo(RemoteConfig.getInstance().getApiKey(), true);
			SessionEndingNotifier note = new SessionEndingNotifier(this, info);
			TaskRunner.notifyListeners(note, false);

			if (!info.shouldEndSession()) {
				sessionEndDeferred = true;
				AppseeLog.logMessage(1, TapGestureDetector.decodeString(""));
				return;
			}
		}
		synchronized (endLock) {
			if (ended) {
				return;
			}
			ended = true;
			sessionEndDeferred = false;
			synchronized (waitLock) { // waiters should terminate, session is ended
				waitLock.notify();
			}
			synchronized (activities) { // forget all tracked activities
				activities.clear();
			}
			AppseeLog.logFormatted(1, TapGestureDetector.decodeString(""), reason);
			if (listener != null) {
				listener.onStart();
			}
		}
	}

	static boolean isApiSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	void notifyWaiters() {
		synchronized (waitLock) {
			waitLock.notify();
		}
	}

	/**
	 * With isScreenOn true, it marks the app foreground and wakes a waiter even if the screen then
	 * turns out to be off. Reopening an ended session needs an interactive screen and calls
	 * listener.onStop.
	 */
	private void resumeSession(String reason, boolean isScreenOn) {
		if (isScreenOn) {
			setForeground(true);
			synchronized (waitLock) {
				waitLock.notify();
			}
		}

		if (isScreenOff()) {
			return;
		}

		synchronized (endLock) {
			if (ended) {
				ended = false;
				sessionEndDeferred = false;
				AppseeLog.logFormatted(1, TapGestureDetector.decodeString(""), reason);
				if (listener != null) {
					listener.onStop();
				}
			}
		}
	}

	/**
	 * Holds stateLock so foreground cannot change mid-check. In multi-window mode it schedules
	 * another check through the uploader service instead of ending.
	 */
	private void checkSessionEnd() throws Exception {
		synchronized (stateLock) {
			if (!foreground) {
				if (ViewHierarchyMonitor.getInstance().isInMultiWindow()) {
					TaskRunner.startUploaderService(EventKind.SESSION_CHECK);
					return;
				}
				if (EventBus.isBusy()) {
					AppseeLog.logMessage(1, TapGestureDetector.decodeString(""));
					return;
				}
				endSession(TapGestureDetector.decodeString(""));
			}
		}
	}

	/**
	 * Marks the app as background and schedules a session check; does nothing once the session has
	 * ended.
	 */
	final void restartSession() {
		if (ended) {
			AppseeLog.logMessage(1, TapGestureDetector.decodeString(""));
			return;
		}
		setForeground(false);
		TaskRunner.startUploaderService(EventKind.SESSION_CHECK);
	}

	/**
	 * Waits for up to the millisecond value from getVideoBitrate(), or until a resume, an end or
	 * notifyWaiters wakes it; a value of 0 waits until notified. A custom callback schedules
	 * another check instead of ending; otherwise checkSessionEnd decides.
	 */
	void awaitSessionTimeout() throws Exception {
		if (ended) {
			AppseeLog.logMessage(1, TapGestureDetector.decodeString(""));
			return;
		}
		synchronized (waitLock) {
			waitLock.wait(RemoteConfig.getInstance().getVideoBitrate()); // awaiting new activity
		}
		if (ViewMonitor.getInstance().isCustomCallback()) {
			AppseeLog.logMessage(1, TapGestureDetector.decodeString(""));
			TaskRunner.startUploaderService(EventKind.SESSION_CHECK);
			return;
		}
		checkSessionEnd();
	}

	void suspendSession() {
		onScreenLocked();
		endSessionIfInactive(false);
	}

	private void setForeground(boolean state) {
		synchronized (stateLock) {
			this.foreground = state;
		}
	}

	/**
	 * Any live activity flagged true makes the result true. With none, the app still counts as
	 * active when frame tracking is off, callerClass was recorded and the lifecycle listener
	 * reports not dirty.
	 */
	private boolean hasVisibleActivity() {
		boolean active = false;
		synchronized (activities) {
			for (WeakReference<Activity> ref : activities.keySet()) {
				Activity activity = ref.get();
				if (activity != null) {
					active |= activities.get(ref).booleanValue();
				}
			}
		}
		if (!active) {
			if (!RemoteConfig.getInstance().isTrackFrames()) {
				if (callerClass != null && !lifecycleCallbacks.isDirty()) {
					active = true;
					AppseeLog.logMessage(2, TapGestureDetector.decodeString(""));
				}
			}
		}
		return active;
	}

	private void endSessionIfInactive(boolean paused) {
		if (ended) {
			return;
		}
		if (!paused) {
			if (!hasVisibleActivity()) {
				endSession(TapGestureDetector.decodeString(""));
			}
		}
	}

	ActivityInstrumentation createTask() {
		return new ActivityInstrumentation(this);
	}

	/**
	 * Passes false, so foreground is not set and no waiter is woken; it only reopens an ended
	 * session while the screen is interactive.
	 */
	void endSessionForReason(String reason) {
		resumeSession(reason, false);
	}

	/**
	 * Uses the same alternating-XOR decoding as the other unscramble helpers, with this class's
	 * constants.
	 */
	public static String unscramble(String s) {
		char[] chars = new char[s.length()];
		for (int i = s.length() - 1; i >= 0; i -= 2) { // alternate the XOR key, starting from the end
			chars[i] = (char) (s.charAt(i) ^ 69);
			if (i < 1) break;
			chars[i - 1] = (char) (s.charAt(i - 1) ^ 86);
		}
		return new String(chars);
	}
}
