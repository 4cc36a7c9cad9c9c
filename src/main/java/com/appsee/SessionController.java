/*
 * Singleton that drives the recording session lifecycle. start checks the platform level, the
 * caller, readiness and permissions, then registers itself with the view hierarchy monitor,
 * session manager and config manager and starts monitoring and the upload service.
 * checkSessionState applies remote configuration by starting or stopping recording, native
 * extensions and a main-thread timeout, while finishSession ends the session, stops the recorder
 * and notifies listeners. The started flag limits setup to one run, and the suppressed flag,
 * cleared by onDataReady and setPaused, gates the final upload in finishSession.
 */
package com.appsee;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.Map;

class SessionController implements FrameSink, Lifecycle2, StateListener {
    /**
     * Created lazily by the synchronized getInstance; the private constructor keeps this the only
     * instance.
     */
    private static SessionController instance;
    /**
     * Main-looper handler created the first time checkSessionState schedules a timeout, and used
     * again by finishSession to remove the pending timeout callback.
     */
    private Handler handler;
    /**
     * Set only after start passes its checks; any later start call takes the early-return branch
     * instead of wiring listeners again.
     */
    private boolean started = false;
    /**
     * While true, finishSession skips flushing the log and starting the pending-data sending;
     * onDataReady and setPaused reset it to false.
     */
    boolean suppressed = false;
    /**
     * While false, start refuses to run when the caller is the application class or no activity
     * frame is found on the stack; setAllowed(true) skips both checks.
     */
    private boolean allowed = false;
    /**
     * One instance is posted for every session timeout and removed in finishSession, so
     * removeCallbacks matches the object that was posted.
     */
    private Runnable timeoutCallback = new DispatchRunnable(this);
    /**
     * Guards the one-time EventBus registration and native initialization; later sessions with the
     * flag on only call activate.
     */
    private boolean nativeInitialized;

    /**
     * A null key falls back to the manifest meta-data, and a blank result throws
     * IllegalArgumentException. The key, cut to 32 characters, is formatted into
     * Appsee.apiKeyTemplate just before started is set.
     */
    public void start(String apiKey) throws Exception {
        if (this.started) {
            AppseeLog.logMessage(2, TwoFingerGestureDetector.xorDecode(""));
            // On a repeated call, the session is ended only when the session API is unsupported
            // and the app is not in the foreground; otherwise the call only logs.
            if (!SessionManager2.isApiSupported() && !AppContext.isForeground()) {
                SessionManager2.getInstance().endSessionForReason(ViewMaskManager.xorDecode(""));
                return;
            }
            return;
        }
        // Below API level 8, both config flags are cleared and nothing is started or marked as
        // started.
        if (Build.VERSION.SDK_INT < 8) {
            AppseeLog.logMessage(3, TwoFingerGestureDetector.xorDecode(""));
            RemoteConfig.getInstance().setHighPriority(false);
            RemoteConfig.getInstance().setDataSaver(false);
            return;
        }
        if (!this.allowed) {
            if (Reflect.isCallerApplication()) {
                AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
                return;
            } else if (Reflect.getActivityStackElement() == null) {
                AppseeLog.logMessage(3, TwoFingerGestureDetector.xorDecode(""));
                return;
            }
        }
        if (!AppContext.isReady()) {
            AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
        } else if (hasRequiredPermissions()) {
            if (apiKey == null) {
                apiKey = readApiKey();
                if (TextUtils2.isBlank(apiKey)) {
                    throw new IllegalArgumentException(TwoFingerGestureDetector.xorDecode(""));
                }
            }
            Appsee.apiKeyTemplate = String.format(Appsee.apiKeyTemplate, new Object[]{TextUtils2.limit(apiKey, 32)});
            this.started = true;
            FileStore.prepare();
            // started is already true here, so if this condition fails the call logs and returns,
            // and every later start call returns early.
            if (SessionManager2.isApiSupported() || !AppContext.isForeground()) {
                RemoteConfig.getInstance().setDeviceId(apiKey);
                ViewHierarchyMonitor.getInstance().setListener(this);
                SessionManager2.getInstance().setListener(this);
                ConfigManager.getInstance().addListener(this);
                SessionManager2.getInstance().startMonitoring();
                ViewHierarchyMonitor.getInstance().start();
                ThirdPartyIdStore.getInstance().loadEntries();
                TaskRunner.startUploaderService(EventKind.UPLOAD);
                return;
            }
            AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
        }
    }

    private SessionController() {
    }

    /**
     * Starts a session only when none is active and the SettingsStore opt-out flag read by
     * isAvailable is not set. Listeners are notified with an info object built with true, and the
     * start goes ahead only if info.shouldStartSession() then returns true. In that case the
     * session manager, file store, client id, config flags, recorder and pending-file cache are
     * reset in this order.
     */
    public void resume() throws Exception {
        if (SessionManager3.getInstance().isSessionActive()) {
            AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
        } else if (isAvailable()) {
            AppseeLog.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
        } else {
            AppseeSessionStartingInfo info = new AppseeSessionStartingInfo(true);
            TaskRunner.notifyListeners(new SessionStartingEvent(this, info), false);
            if (info.shouldStartSession()) {
                AppseeLog.logMessage(2, TwoFingerGestureDetector.xorDecode(""));
                SessionManager3.getInstance().startSession();
                FileStore.reset();
                SettingsStore.ensureClientId();
                SessionManager3.getInstance().resetSession();
                RemoteConfig.getInstance().setHighPriority(false);
                RemoteConfig.getInstance().setDataSaver(false);
                SessionManager3.getInstance().setPaused(false);
                ScreenRecorder.getInstance().reset();
                FileCache.getInstance().sendPending();
                return;
            }
            AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
        }
    }

    /**
     * Applies remote configuration to the session. In debug recording mode, logging goes to a file
     * at level 0 when FULL_LOG is set and at level 1 otherwise. Recording is stopped when the data
     * saver flag is off or when the stored queue has reached the configured maximum. Otherwise the
     * flags decide which of native extensions, network logging, debug checks, the recorder and the
     * timeout start, before the main-thread task and the started notification. The swipe flag then
     * flushes the file store, whichever branch ran.
     */
    void checkSessionState() throws Exception {
        if (RemoteConfig.getInstance().getRecordingMode() == RecordingMode.DEBUG) {
            int level;
            if (RemoteConfig.getInstance().getFeatureFlags().contains(FeatureFlag.FULL_LOG)) {
                level = 0;
            } else {
                level = 1;
            }
            AppseeLog.setLevel(level);
            AppseeLog.setFileLogging(true);
        }
        AppseeLog.logFormatted(2, TwoFingerGestureDetector.xorDecode(""), RemoteConfig.getInstance().getApiKey(), Long.valueOf(SessionManager3.getInstance().getSessionStart()));
        if (RemoteConfig.getInstance().isDataSaver()) {
            if (FileStore.isStorageFull(RemoteConfig.getInstance().getMaxQueue())) {
                AppseeLog.logWithTrace(2, ViewMaskManager.xorDecode(""));
                stopRecording();
            } else {
                if (RemoteConfig.getInstance().isWifiOnly()) {
                    if (!this.nativeInitialized) {
                        AppseeLog.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
                        EventBus.register();
                        AppseeNativeExtensions.initialize();
                        this.nativeInitialized = true;
                    }
                    AppseeNativeExtensions.activate();
                }
                ViewMonitor.getInstance().reset();
                SessionManager3.getInstance().refresh();
                if (RemoteConfig.getInstance().isCaptureNetwork()) {
                    uploadSession();
                }
                if (RemoteConfig.getInstance().isDebugMode()) {
                    StringChecks.getInstance().start();
                }
                if (RemoteConfig.getInstance().isHighPriority()) {
                    // A recorder start failure is logged and clears the high-priority flag, and
                    // the rest of the setup still runs.
                    try {
                        ScreenRecorder.getInstance().start();
                        if (RemoteConfig.getInstance().getTimeoutMs() > 0) {
                            // A configured value of 60 becomes 60000 here, and that product is the
                            // delay passed to postDelayed.
                            int timeoutUs = RemoteConfig.getInstance().getTimeoutMs() * 1000;
                            AppseeLog.logFormatted(1, ViewMaskManager.xorDecode(""), Integer.valueOf(timeoutUs));
                            if (this.handler == null) {
                                this.handler = new Handler(Looper.getMainLooper());
                            }
                            this.handler.postDelayed(this.timeoutCallback, timeoutUs);
                        }
                    } catch (Exception ex) {
                        AppLog.logError(ex, TwoFingerGestureDetector.xorDecode(""));
                        RemoteConfig.getInstance().setHighPriority(false);
                    }
                }
                // The session-started notification is sent only after this main-thread task step.
                scheduleDelayedTask();
                TaskRunner.notifyListeners(new SessionStartedNotifier(this), true);
            }
        } else {
            stopRecording();
        }
        if (RemoteConfig.getInstance().isRecordSwipes()) {
            try {
                FileStore.flush();
            } catch (Exception ex2) {
                AppLog.logError(ex2, ViewMaskManager.xorDecode(""));
            }
        }
    }

    public static synchronized SessionController getInstance() {
        if (instance == null) {
            instance = new SessionController();
        }
        return instance;
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Handles a crash report. With an active session, the recorder's done state is reset, the
     * session is marked finishing with the report attached, and the session is finished. With no
     * active session, it finishes only if the recorder reports done. Both paths clear suppressed
     * and cancel sending first, so the final upload depends only on the show-survey flag.
     */
    public void onDataReady(CrashReport cause) {
        if (SessionManager3.getInstance().isSessionActive()) {
            ScreenRecorder.getInstance().resetDone();
            AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
            SessionManager3.getInstance().setFinishing(true);
            SessionManager3.getInstance().setCrashReport(cause);
            this.suppressed = false;
            FileCache.getInstance().cancelSending();
            finishSession(RemoteConfig.getInstance().isShowSurvey());
        } else if (ScreenRecorder.getInstance().isDone()) {
            this.suppressed = false;
            FileCache.getInstance().cancelSending();
            finishSession(RemoteConfig.getInstance().isShowSurvey());
        }
    }

    /**
     * Acts only when the requested value differs from the current opt-out flag. A failed save
     * through SettingsStore is logged but does not stop the rest. After start, true records an
     * event and calls setPaused(false), which starts the uploader with the FINISH kind; false
     * records another event and starts the UPLOAD kind.
     */
    public void setRecording(boolean enabled) {
        if (enabled != isAvailable()) {
            if (SettingsStore.setOptOut(enabled)) {
                AppseeLog.logInfo(String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{Boolean.valueOf(enabled)}));
            } else {
                AppLog.logError(null, ViewMaskManager.xorDecode(""));
            }
            if (this.started) {
                if (enabled) {
                    SessionManager3.getInstance().recordEvent(TwoFingerGestureDetector.xorDecode(""), (Map) null);
                    getInstance().setPaused(false);
                    return;
                }
                SessionManager3.getInstance().recordEvent(ViewMaskManager.xorDecode(""), (Map) null);
                TaskRunner.startUploaderService(EventKind.UPLOAD);
            }
        }
    }

    /**
     * The monitor stop and the recorder stop each have their own try, so a monitor failure still
     * lets a running recorder be stopped and its session queued under the current API key.
     */
    public void stopRecording() {
        AppseeLog.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
        try {
            ViewHierarchyMonitor.getInstance().stop();
        } catch (Exception ex) {
            AppLog.logError(ex, ViewMaskManager.xorDecode(""));
        }
        if (SessionManager3.getInstance().isSessionActive()) {
            SessionManager3.getInstance().setPaused(true);
        }
        if (ScreenRecorder.getInstance().isRunning()) {
            try {
                ScreenRecorder.getInstance().stop(true);
                FileStore.queueSession(RemoteConfig.getInstance().getApiKey());
            } catch (Exception ex2) {
                AppLog.logError(ex2, TwoFingerGestureDetector.xorDecode(""));
            }
        }
    }

    /**
     * Records an event and starts the uploader with the BACKGROUND kind rather than UPLOAD.
     */
    public void onAppPaused() {
        AppseeLog.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
        SessionManager3.getInstance().recordEvent(ViewMaskManager.xorDecode(""), (Map) null);
        TaskRunner.startUploaderService(EventKind.BACKGROUND);
    }

    /**
     * Returns true only when the background uploader service is declared for this package and both
     * checked permissions equal 0, which is PackageManager.PERMISSION_GRANTED. An undeclared
     * service raises NameNotFoundException, which is logged and gives false.
     */
    private boolean hasRequiredPermissions() {
        Context ctx = AppContext.getContext();
        try {
            ctx.getPackageManager().getServiceInfo(new ComponentName(ctx, AppseeBackgroundUploader.class), 0);
            if (ctx.checkCallingOrSelfPermission(TwoFingerGestureDetector.xorDecode("")) != 0) {
                AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
                return false;
            } else if (ctx.checkCallingOrSelfPermission(TwoFingerGestureDetector.xorDecode("")) == 0) {
                return true;
            } else {
                AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
                return false;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
            return false;
        }
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    /**
     * Relabels by the disabled flag only when the STARTED event is at most 1250 session-clock
     * units old. For example, an event stamped 10000 is renamed at time 11250 but not at 11251.
     */
    @Override
    public void notifyState(boolean disabled) {
        TouchEventData ev = TouchEventStore.getInstance().getEvent(TouchType.STARTED);
        // Only relabel the event if it was recorded very recently
        if (ev != null && SessionManager3.getInstance().getCurrentTime() - ev.getTimestamp() <= 1250L) {
            AppseeLog.logFormatted(1, TwoFingerGestureDetector.xorDecode(""), Boolean.valueOf(disabled));
            ev.setName(disabled ? ViewMaskManager.xorDecode("") : TwoFingerGestureDetector.xorDecode(""));
        }
    }

    /**
     * sessionEnded and the API key are captured before the session is ended, because the finally
     * block uses both afterwards. The timeout callback is removed first, and session end and
     * recorder stop each catch their own errors. The finally block always resets the recorder base
     * time, turns file logging off in debug mode and sends SessionEndedNotifier. It then flushes
     * the log and starts sending only when uploadRemainingData is true and suppressed is false.
     */
    void finishSession(boolean uploadRemainingData) {
        boolean sessionEnded = SessionManager3.getInstance().isSessionActive();
        String currentApiKey = RemoteConfig.getInstance().getApiKey();
        if (RemoteConfig.getInstance().getTimeoutMs() > 0 && this.handler != null) {
            this.handler.removeCallbacks(this.timeoutCallback);
        }
        try {
            if (SessionManager3.getInstance().isSessionActive()) {
                try {
                    SessionManager3.getInstance().endSession();
                } catch (Exception ex) {
                    AppLog.logError(ex, TwoFingerGestureDetector.xorDecode(""));
                }
            }
            if (ScreenRecorder.getInstance().isRunning()) {
                try {
                    ScreenRecorder.getInstance().stop(true);
                } catch (Exception ex2) {
                    AppLog.logError(ex2, ViewMaskManager.xorDecode(""));
                }
            }
        } finally {
            ScreenRecorder.getInstance().resetBaseTime();
            if (RemoteConfig.getInstance().getRecordingMode() == RecordingMode.DEBUG) {
                AppseeLog.setFileLogging(false);
            }
            TaskRunner.notifyListeners(new SessionEndedNotifier(this, currentApiKey), true);
            if (uploadRemainingData && !this.suppressed) {
                if (sessionEnded) {
                    AppseeLog.flushLog();
                }
                FileCache.getInstance().startSending(SessionManager3.getInstance().isUploadPending());
            }
        }
    }

    /**
     * Records a STARTED touch event, named by whether there was user input, when recording begins;
     * otherwise records an unnamed STOPPED event.
     */
    @Override
    public void notifyState(boolean recording, boolean hasUserInput) {
        if (recording) {
            String obj;
            TouchEventStore instance = TouchEventStore.getInstance();
            TouchType touchType = TouchType.STARTED;
            if (hasUserInput) {
                obj = ViewMaskManager.xorDecode("");
            } else {
                obj = TwoFingerGestureDetector.xorDecode("");
            }
            instance.record(touchType, obj, null, null);
            return;
        }
        TouchEventStore.getInstance().record(TouchType.STOPPED, null, null, null);
    }

    /**
     * Stores the line as the current value on TouchEventStore.
     */
    @Override
    public void writeLine(String log) {
        TouchEventStore.getInstance().setValue(log);
    }

    /**
     * Installs touch delegates on every collected view through the watcher.
     */
    @Override
    public void collect(WindowWatcher watcher, List<View> views) {
        watcher.installTouchDelegates(views);
    }

    /**
     * Calls TaskRunner.runOnMainThreadAndWait with a ShutdownTask, with one log message before the
     * call and one after it.
     */
    private void scheduleDelayedTask() {
        AppseeLog.logMessage(1, TwoFingerGestureDetector.xorDecode(""));
        TaskRunner.runOnMainThreadAndWait(new ShutdownTask(this));
        AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
    }

    /**
     * Changes state only when full capture is off, so the event is recorded once per switch and
     * repeated calls do nothing.
     */
    public void ensureRecording() {
        if (!ScreenRecorder.getInstance().isFullCapture()) {
            AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
            ScreenRecorder.getInstance().setFullCapture(true);
            SessionManager3.getInstance().recordEvent(TwoFingerGestureDetector.xorDecode(""), (Map) null);
        }
    }

    /**
     * Writes a session log line formatted with the API key under the LogTagAlt tag. Failures are
     * only logged, so checkSessionState goes on.
     */
    private void uploadSession() {
        try {
            FileStore.writeSessionLog(String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{RemoteConfig.getInstance().getApiKey()}), LogTagAlt.getLogTag());
        } catch (Exception ex) {
            AppLog.logError(ex, ViewMaskManager.xorDecode(""));
        }
    }

    /**
     * The counterpart of ensureRecording: it acts only when full capture is on, records its own
     * event and turns full capture off.
     */
    public void pauseRecording() {
        if (ScreenRecorder.getInstance().isFullCapture()) {
            AppseeLog.logMessage(2, TwoFingerGestureDetector.xorDecode(""));
            ScreenRecorder.getInstance().setFullCapture(false);
            SessionManager3.getInstance().recordEvent(ViewMaskManager.xorDecode(""), (Map) null);
        }
    }

    /**
     * Hooks the activity callback on every window, but installs the other hooks only while a
     * session is active.
     */
    @Override
    public void writeEvent(WindowWatcher event) throws Exception {
        event.hookActivityCallback();
        if (SessionManager3.getInstance().isSessionActive()) {
            event.installHooks();
        }
    }

    /**
     * Checks the current view only while a session is active.
     */
    @Override
    public void finish() throws Exception {
        if (SessionManager3.getInstance().isSessionActive()) {
            ViewMonitor.getInstance().checkCurrentView();
        }
    }

    /**
     * Reads a string from the application's manifest meta-data; 128 is
     * PackageManager.GET_META_DATA, which makes the metaData bundle get filled. A missing package
     * is logged and gives null, which start then tests with isBlank.
     */
    private String readApiKey() {
        String ret = null;
        Context ctx = AppContext.getContext();
        try {
            return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 128).metaData.getString(TwoFingerGestureDetector.xorDecode(""));
        } catch (PackageManager.NameNotFoundException ex) {
            AppseeLog.logMessage(3, ViewMaskManager.xorDecode(""));
            return ret;
        }
    }

    /**
     * Ensures a client id, throws IllegalStateException when no API key is set, and passes the
     * session report to FileCache. The finally block starts the REPORT uploader even when these
     * steps throw.
     */
    void reportState() throws Exception {
        try {
            SettingsStore.ensureClientId();
            if (RemoteConfig.getInstance().getApiKeyOrNull() == null) {
                throw new IllegalStateException(TwoFingerGestureDetector.xorDecode(""));
            }
            FileCache.getInstance().parseReportType(SessionManager3.getInstance().getSessionReport());
        } finally {
            TaskRunner.startUploaderService(EventKind.REPORT);
        }
    }

    /**
     * Stops a running recorder with false, unlike the true passed in stopRecording and
     * finishSession.
     */
    void stopUploads() throws Exception {
        if (ScreenRecorder.getInstance().isRunning()) {
            ScreenRecorder.getInstance().stop(false);
        }
    }

    /**
     * Clears suppressed, cancels pending sending and starts the uploader with the FINISH kind,
     * passing isPaused in the extras bundle.
     */
    public void setPaused(boolean isPaused) {
        this.suppressed = false;
        Bundle extras = new Bundle();
        extras.putBoolean("", isPaused);
        FileCache.getInstance().cancelSending();
        TaskRunner.startUploaderService(EventKind.FINISH, extras);
    }

    /**
     * Both lifecycle callbacks only hand a task to TaskRunner.runTask; the work is done in
     * RecorderStopTask and SessionStopTask.
     */
    @Override
    public void onStart() {
        TaskRunner.runTask(new RecorderStopTask(this));
    }

    @Override
    public void onStop() {
        TaskRunner.runTask(new SessionStopTask(this));
    }

    public boolean isAvailable() {
        return SettingsStore.isOptOut();
    }

    /**
     * Passes each configuration frame to SessionManager3.applyConfig.
     */
    @Override
    public void writeFrame(ConfigState frame) throws Exception {
        SessionManager3.getInstance().applyConfig(frame);
    }
}
