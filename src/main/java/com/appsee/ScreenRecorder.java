/*
 * Records the app's screen into a video file by drawing live views into pooled canvas buffers,
 * painting mask rectangles over configured regions and handing the frames to an encoder. start()
 * reads the output size, byte limit, frame rate and mask colour from RemoteConfig, prepares a
 * two-buffer FrameBufferQueue, picks the output file, launches a worker thread through
 * CaptureRunnable and blocks on a latch until it signals, then starts a FrameTimer. captureFrame()
 * collects root views, applies the skip rules, draws in recordFrame and puts snapshots on
 * frameQueue; runLoop on the worker drains that queue through encodeFrame at the frame rate.
 * stop() turns running off, waits for the worker to set stopped, then renames or deletes the file.
 * frameQueue is guarded by its own monitor and pendingFrame by frameLock; the other fields are
 * shared between threads without locks.
 */
package com.appsee;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Build;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

class ScreenRecorder {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ScreenRecorder instance = null;

    /**
     * Absolute path chosen in start(); stop() renames this file after a clean finish, and
     * deleteOutput() removes it.
     */
    String outputPath;
    /**
     * Configured kilobytes times 1024, so a setting of 500 gives 512000 bytes.
     */
    int maxBytes;
    /**
     * Used as the integer divisor 1000 / fps for the frame interval, so 15 gives 66 ms; start()
     * needs it above zero or the division throws.
     */
    int fps;
    /**
     * Output frame size; buffers are allocated at this size, and applyRotation scales from
     * sourceSize to it.
     */
    Dimension screenSize;
    /**
     * Device screen size, read only on the first start and then kept; it is the denominator of the
     * scale in applyRotation.
     */
    private Dimension sourceSize;
    /**
     * Fill for mask rectangles; start() replaces the default dark grey with the configured mask
     * colour each session.
     */
    private Paint backgroundPaint;

    /**
     * Read in start() once the latch opens; a non-null value marks the recorder stopped and is
     * rethrown to the caller.
     */
    Exception error;
    /**
     * A non-null value makes start() throw; stop() interrupts this thread when its wait runs out.
     */
    Thread worker;

    /**
     * Receives frames in encodeFrame and is stopped in drainFrames; stop() polls isBusy() on it to
     * lengthen its wait, and onFinished clears it.
     */
    ScreenRecorderController encoder;
    /**
     * Pool that every snapshot takes its canvas from; encodeFrame hands each buffer back with
     * release once it is written.
     */
    private FrameBufferQueue frameBuffer;
    /**
     * Buffer handed out by getPendingFrame; the next recordFrame takes it in place of a fresh one,
     * and reset() drops it.
     */
    private CanvasBuffer pendingFrame;

    private final Object frameLock = new Object();

    private boolean initialized;
    /**
     * When true, captureFrame draws no views and queues a frame from createFrame instead.
     */
    private boolean fullCapture;
    /**
     * Set by stop() and cleared again by resetDone() at the end of stop(), so isDone() reports
     * true only while stop() is winding down.
     */
    private boolean done;
    /**
     * Set by onFinished when the worker completes, or by start() when the worker reported an
     * error; stop() polls it.
     */
    private boolean stopped;

    private FrameTimer frameTimer;
    /**
     * Time of the last written frame, in encoder units of (milliseconds since baseTime) times
     * 1000; encodeFrame drops any frame that is not later.
     */
    private long timeOffset;
    /**
     * Frames actually written this session; drainFrames pads the video until this exceeds fps * 2.
     */
    private int frameCount;
    /**
     * Millisecond time of the first encoded frame; zero means unset, and encodeFrame then adopts
     * the next frame's timestamp.
     */
    private long baseTime;
    private long lastLogTime;

    /**
     * Volatile because start() and stop() write it on one thread while runLoop reads it on the
     * worker.
     */
    private volatile boolean running = false;
    /**
     * Time a surface or texture view was first seen shown, or zero while none is.
     */
    private long surfaceSince = 0;

    /**
     * Scratch map filled by collectRects and emptied in its finally block, so it keeps no views
     * between calls.
     */
    private final HashMap<View, Rect> rectsByView = new HashMap<>();
    private final Rect scratchRect = new Rect();
    /**
     * Strong references to the current root views, held only for one captureFrame call and cleared
     * in its finally block.
     */
    private final List<View> viewsToRecord = new ArrayList<>();

    /**
     * These ten counters are all cleared by reset() and all have their stats logged by stop() when
     * a session was running.
     */
    private ElapsedTimer captureTimer = CounterRegistry.getInstance().getCounter(ViewMaskManager.xorDecode(""));
    private ElapsedTimer drawTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));
    private ElapsedTimer encodeTimer = CounterRegistry.getInstance().getCounter(ViewMaskManager.xorDecode(""));
    private ElapsedTimer flushTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));
    ElapsedTimer blockTimer = CounterRegistry.getInstance().getCounter(ViewMaskManager.xorDecode(""));
    private ElapsedTimer submitTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));
    private ElapsedTimer recordTimer = CounterRegistry.getInstance().getCounter(ViewMaskManager.xorDecode(""));
    private ElapsedTimer scanTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));
    private ElapsedTimer viewTimer = CounterRegistry.getInstance().getCounter(ViewMaskManager.xorDecode(""));
    private ElapsedTimer layoutTimer = CounterRegistry.getInstance().getCounter(ElapsedTimer.decodeText(""));

    /**
     * Snapshots waiting for the worker; every read and write happens inside synchronized
     * (frameQueue).
     */
    private final List<FrameSnapshot> frameQueue = new ArrayList<>();

    /**
     * With 100 polls of 100 ms, stop() waits up to 10 s, or up to 30 s once the limit rises to 300
     * for a busy encoder.
     */
    private static final int WAIT_STEP_MS = 100;
    /**
     * enqueueFrame tests size > 10 before adding, so the queue can hold up to 11 snapshots.
     */
    private static final int MAX_QUEUE_SIZE = 10;
    private static final int LOG_INTERVAL_MS = 2000;

    /**
     * Private so that getInstance is the only way to obtain the recorder.
     */
    private ScreenRecorder() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(25, 25, 25));
    }

    /**
     * Clears per-session counters and timers without touching baseTime or frameQueue; start(),
     * stop() and onFinished all call it.
     */
    public void reset() {
        running = false;
        timeOffset = 0;
        frameCount = 0;
        initialized = true;
        if (frameTimer != null) {
            frameTimer.cancel();
        }
        captureTimer.reset();
        drawTimer.reset();
        encodeTimer.reset();
        flushTimer.reset();
        blockTimer.reset();
        submitTimer.reset();
        recordTimer.reset();
        scanTimer.reset();
        viewTimer.reset();
        layoutTimer.reset();

        if (frameBuffer != null) {
            frameBuffer.close();
            // The pending buffer belongs to the pool just closed, so it is discarded rather than
            // reused by the next recordFrame.
            takePendingFrame();
        }
    }

    void start() throws Exception {
        if (worker != null) {
            throw new Exception(ViewMaskManager.xorDecode(""));
        }

        // A second start() while recording only logs and returns, keeping the current session.
        if (running) {
            AppLog.logInfo(ElapsedTimer.decodeText(""));
            return;
        }

        if (sourceSize == null) {
            sourceSize = AppInfo.getInstance().getScreenSize(true);
        }
        screenSize = new Dimension(RemoteConfig.getInstance().getVideoWidth(), RemoteConfig.getInstance().getVideoHeight());
        maxBytes = RemoteConfig.getInstance().getMaxVideoSizeKb() * 1024;
        fps = (int) RemoteConfig.getInstance().getFps();
        backgroundPaint.setColor(RemoteConfig.getInstance().getMaskColor());

        // reset() runs before the pool is resized or created, so the previous session's buffers
        // are closed first.
        reset();
        resetBaseTime();

        if (frameBuffer == null) {
            frameBuffer = new FrameBufferQueue(2, screenSize.getWidth(), screenSize.getHeight());
        } else {
            frameBuffer.resize(2, screenSize.getWidth(), screenSize.getHeight());
        }

        // Snapshots left over from an earlier session would carry old timestamps, so they are
        // discarded.
        synchronized (frameQueue) {
            frameQueue.clear();
        }

        // The file name joins the configured video name with a suffix chosen by the
        // alternate-format flag.
        File outputFile = FileStore.getVideoFile(String.format(ViewMaskManager.xorDecode(""),
                RemoteConfig.getInstance().getVideoName(),
                RemoteConfig.getInstance().isAlternateVideoFormat() ? "" : ""));
        outputPath = outputFile.getAbsolutePath();
        AppseeLog.logFormatted(1, ElapsedTimer.decodeText(""), outputPath);

        // start() blocks until CaptureRunnable counts the latch down; running is set before the
        // thread starts so the worker sees true from its first check.
        CountDownLatch latch = new CountDownLatch(1);
        worker = new Thread(new CaptureRunnable(this, latch), ViewMaskManager.xorDecode(""));
        running = true;
        stopped = false;
        error = null;
        worker.start();
        latch.await();

        if (error != null) {
            stopped = true;
            throw error;
        }

        // The timer period is the same integer interval as in runLoop, e.g. 1000 / 30 gives 33 ms.
        frameTimer = new FrameTimer(new StopSessionTask(this), 1000 / fps);
        frameTimer.start();

        // Queues one frame right away so the video has a frame at its start.
        captureFinalFrame();
    }

    public boolean isFullCapture() {
        return fullCapture;
    }

    public static synchronized ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    void setInitialized(boolean value) {
        initialized = value;
    }

    public void setFullCapture(boolean value) {
        fullCapture = value;
    }

    public boolean isDone() {
        return done;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public boolean isRunning() {
        return running;
    }

    public void resetDone() {
        done = false;
    }

    public void resetBaseTime() {
        baseTime = 0;
    }

    /**
     * Each pass logs memory, encodes everything queued and sleeps for the rest of the frame
     * interval: at 10 fps a 30 ms pass sleeps 70 ms, and a 120 ms pass does not sleep. Once
     * running is false, one last flush takes frames queued during shutdown, then drainFrames pads
     * the video and stops the encoder. Exceptions are logged and end the loop.
     */
    final void runLoop() {
        try {
            while (running) {
                long start = AppInfo.currentTime();
                logMemory();
                flushQueue();
                long elapsed = AppInfo.currentTime() - start;
                long sleep = 1000 / fps - elapsed;
                if (sleep > 0) {
                    Thread.sleep(sleep);
                }
            }
            flushQueue();
            AppseeLog.logMessage(1, ElapsedTimer.decodeText(""));
            drainFrames();
        } catch (Exception e) {
            AppLog.logError(e, ViewMaskManager.xorDecode(""));
        }
    }

    // Skips frames during the first 750 ms after a surface or texture view appears
    private boolean hasVideoSurface(Object[] allViews) throws Exception {
        // With no root views it returns false without resetting surfaceSince.
        if (allViews == null || allViews.length == 0) return false;
        boolean hasSurface = false;
        for (Object obj : allViews) {
            View view = (View) obj;
            if (ViewUtil.hasShownOfClass(view, SurfaceView.class)) {
                hasSurface = true;
                break;
            }
            if (Build.VERSION.SDK_INT >= 14 && ViewUtil.hasShownOfClass(view, TextureView.class)) {
                hasSurface = true;
                break;
            }
        }
        // If a surface is first seen at 1000 ms, a check at 1500 ms returns true and the frame is
        // skipped, while one at 1750 ms returns false and capture resumes with the surface still
        // shown.
        if (hasSurface) {
            if (surfaceSince == 0) {
                surfaceSince = AppInfo.currentTime();
            }
            return AppInfo.currentTime() - surfaceSince < 750;
        }

        // Clearing the start time means the next surface to appear gets a fresh 750 ms window.
        surfaceSince = 0;
        return false;
    }

    /**
     * stopped is set last, after reset(), so stop() leaves its polling loop only once cleanup has
     * finished.
     */
    private void onFinished() {
        encoder = null;
        error = null;
        AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
        reset();
        stopped = true;
    }

    /**
     * Hides each shown view under root that matches the configured list, by alpha 0 or by
     * INVISIBLE. It records the original alpha, or null in the visibility mode, in restoreMap so
     * recordFrame's finally block can restore it.
     */
    private void hideViews(View root, Map<View, Float> restoreMap) {
        List<Object> tags = RemoteConfig.getInstance().getList("");
        if (tags == null || tags.isEmpty()) return;
        List allChildren = ViewUtil.findAllMatching(root, tags);
        for (Object obj : allChildren) {
            View child = (View) obj;
            if (child.isShown()) {
                Float origAlpha = null;
                if (RemoteConfig.getInstance().isHideByAlpha()) {
                    origAlpha = child.getAlpha();
                    child.setAlpha(0);
                } else {
                    child.setVisibility(View.INVISIBLE);
                }
                restoreMap.put(child, origAlpha);
            }
        }
    }

    /**
     * Writes a closing frame one interval after the last written one, then writes frames from
     * createFrame until frameCount exceeds fps * 2. At 10 fps, a session that wrote 5 frames is
     * padded to 21. Afterwards it stops the encoder and calls onFinished.
     */
    private void drainFrames() throws Exception {
        FrameSnapshot first = createFrame();
        // timeOffset / 1000 + baseTime turns the last written encoder time back into milliseconds:
        // baseTime 5000 and timeOffset 250000 give 5250, so at 10 fps this frame is stamped 5350.
        long currentTimestamp = timeOffset / 1000 + baseTime + 1000 / fps;
        if (first != null) {
            first.setTimestamp(currentTimestamp);
            encodeFrame(first);
        }

        while (frameCount <= fps * 2) {
            // An interrupt from stop()'s timeout returns here without onFinished, so stopped stays
            // false.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            FrameSnapshot frame = createFrame();
            if (frame != null) {
                currentTimestamp += 1000 / fps;
                frame.setTimestamp(currentTimestamp);
                AppseeLog.logFormatted(1, ElapsedTimer.decodeText(""), frame.getTimestamp());
                encodeFrame(frame);
            } else {
                AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
                // When the pool has no free buffer, fillInitial is called and the loop tries again
                // without changing the timestamp.
                frameBuffer.fillInitial();
            }
        }

        if (Thread.currentThread().isInterrupted()) return;

        // If the encoder fails to stop, the partial file is deleted but onFinished still runs.
        try {
            encoder.stop();
        } catch (Exception e) {
            AppLog.logError(e, ElapsedTimer.decodeText(""));
            deleteOutput();
        }

        if (Thread.currentThread().isInterrupted()) return;
        onFinished();
    }

    /**
     * Returns true, logging the offending view, on the first view found by a filter that
     * RemoteConfig does not allow, checking the four filters in order and then the configured
     * keyword list against each view's subtree. A true result makes captureFrame queue nothing for
     * that tick.
     */
    private boolean hasBlockingViews(List<View> views) {
        String tag = ViewMaskManager.xorDecode("");

        if (!RemoteConfig.getInstance().isFirstFilterAllowed()) {
            View blocked = ViewUtil.findFirstByFirstFilter(views);
            if (blocked != null) {
                AppseeLog.logFormatted(1, tag, String.format(ElapsedTimer.decodeText(""), ViewUtil.describeView(blocked)));
                return true;
            }
        }

        if (!RemoteConfig.getInstance().isSecondFilterAllowed()) {
            View blocked = ViewUtil.findFirstBySecondFilter(views);
            if (blocked != null) {
                AppseeLog.logFormatted(1, tag, String.format(ViewMaskManager.xorDecode(""), String.format(ElapsedTimer.decodeText(""), ViewUtil.describeView(blocked))));
                return true;
            }
        }

        if (!RemoteConfig.getInstance().isThirdFilterAllowed()) {
            View blocked = ViewUtil.findFirstByThirdFilter(views);
            if (blocked != null) {
                AppseeLog.logFormatted(1, tag, String.format(ViewMaskManager.xorDecode(""), String.format(ElapsedTimer.decodeText(""), ViewUtil.describeView(blocked))));
                return true;
            }
        }

        if (!RemoteConfig.getInstance().isFourthFilterAllowed()) {
            View blocked = ViewUtil.findFirstByFourthFilter(views);
            if (blocked != null) {
                AppseeLog.logFormatted(1, tag, String.format(ViewMaskManager.xorDecode(""), String.format(ElapsedTimer.decodeText(""), ViewUtil.describeView(blocked))));
                return true;
            }
        }

        List<Object> keywords = RemoteConfig.getInstance().getList("");
        if (keywords != null && !keywords.isEmpty()) {
            for (View view : views) {
                View found = null;
                if (!keywords.isEmpty()) {
                    List matched = ViewUtil.findAllMatching(view, keywords);
                    if (matched != null && !matched.isEmpty()) {
                        found = (View) matched.get(0);
                    }
                }
                if (found != null) {
                    AppseeLog.logFormatted(1, tag, String.format(ViewMaskManager.xorDecode(""), String.format(ElapsedTimer.decodeText(""), found.getClass().getName())));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns early when recording is disabled, or when a touch is in progress and recording
     * during touch is off. Otherwise it refreshes the view hierarchy and app info, skips the tick
     * while a new video surface is shown, and turns weak root references into strong ones. If a
     * blocking view is found, nothing is queued. Full capture, a masking block or an empty view
     * list sends a frame from captureFinalFrame with a logged reason; otherwise recordFrame draws
     * the views.
     */
    final void captureFrame() throws Exception {
        if (!SessionManager3.getInstance().isRecordingEnabled()) {
            return;
        }

        if (!RemoteConfig.getInstance().isRecordDuringTouch() && TouchEventRecorder.getInstance().isTouching()) {
            AppseeLog.logMessage(1, ElapsedTimer.decodeText(""));
            return;
        }

        recordTimer.start();

        ViewHierarchyMonitor.getInstance().update();
        recordTimer.stop();

        scanTimer.start();
        AppInfo.getInstance().refresh();
        scanTimer.stop();

        List<WeakReference<View>> viewRefs = null;
        try {
            layoutTimer.start();
            Object[] allViews = ViewHierarchyMonitor.getInstance().getRootViews();
            if (hasVideoSurface(allViews)) {
                AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
                // This return sits inside the try, so the finally block still stops layoutTimer.
                return;
            }
            viewRefs = ViewUtil.collectViewRefs(allViews);
        } finally {
            layoutTimer.stop();
        }

        viewsToRecord.clear();
        if (viewRefs != null && !viewRefs.isEmpty()) {
            for (WeakReference<View> weakView : viewRefs) {
                // Views already garbage collected are left out of this frame.
                View v = weakView.get();
                if (v != null) {
                    viewsToRecord.add(v);
                }
            }
        }

        try {
            boolean blocked;
            try {
                viewTimer.start();
                blocked = hasBlockingViews(viewsToRecord);
            } finally {
                viewTimer.stop();
            }

            if (!blocked) {
                boolean maskingBlocked = ViewMaskManager.getInstance().isRecordingBlocked();
                if (!fullCapture && !maskingBlocked && !viewsToRecord.isEmpty()) {
                    recordFrame(viewsToRecord);
                } else {
                    // The reasons are checked in order, so an empty view list overrides a masking
                    // block in the log.
                    String reason = ElapsedTimer.decodeText("");
                    if (maskingBlocked) {
                        reason = ViewMaskManager.xorDecode("");
                    }
                    if (viewsToRecord.isEmpty()) {
                        reason = ElapsedTimer.decodeText("");
                    }
                    AppseeLog.logFormatted(1, ViewMaskManager.xorDecode(""), reason);
                    captureFinalFrame();
                }
            }
        } finally {
            // Clearing the list and mask rects keeps the views and rectangles of this tick from
            // reaching the next one.
            viewsToRecord.clear();
            ViewMaskManager.getInstance().clearMaskRects();
        }
    }

    /**
     * Builds a snapshot stamped with the current time and view state. It uses the pending buffer
     * if one was handed out, or else a new buffer from the pool. Only a newly acquired buffer has
     * views drawn into it; a pending buffer is queued as it is. Configured views are hidden during
     * drawing and restored afterwards.
     */
    private void recordFrame(List<View> views) throws Exception {
        if (views == null || views.isEmpty()) return;

        captureTimer.start();

        submitTimer.start();
        ViewMaskManager.getInstance().collectMaskRects(viewsToRecord);
        submitTimer.stop();

        FrameSnapshot frame = new FrameSnapshot();
        frame.setTimestamp(AppInfo.currentTime());
        frame.setViewState(AppInfo.getInstance().getViewState());

        boolean acquiredNew = false;
        CanvasBuffer pending = takePendingFrame();
        if (pending != null) {
            frame.setSource(pending);
        } else {
            frame.setSource(frameBuffer.acquire());
            acquiredNew = true;
        }

        // An empty pool drops this tick without queuing anything.
        if (frame.getSource() == null) {
            return;
        }
        // If another thread holds the buffer, the frame is queued without drawing.
        if (!frame.getSource().tryLock()) {
            AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
            enqueueFrame(frame, views);
            return;
        }

        boolean enqueued = true;
        Map<View, Float> hiddenViews = new HashMap<>();

        try {
            Canvas canvas = frame.getSource().getCanvas();
            for (View v : views) {
                hideViews(v, hiddenViews);
                if (acquiredNew) {
                    drawView(frame, canvas, v);
                    // With per-view masking, each view's rectangles are painted right after it is
                    // drawn; the lock is already held, so drawRects is told not to lock.
                    if (RemoteConfig.getInstance().isPerViewMasking()) {
                        collectRects(views, v, frame);
                        drawRects(frame, false);
                    }
                }
            }
        } catch (Exception e) {
            // After a drawing error the buffer goes back to the pool and the frame is not queued.
            enqueued = false;
            if (frame.getSource() != null) {
                frameBuffer.release(frame.getSource());
            }
            AppLog.logError(e, ElapsedTimer.decodeText(""));
        } finally {
            frame.getSource().unlock();
            for (Map.Entry<View, Float> e : hiddenViews.entrySet()) {
                if (RemoteConfig.getInstance().isHideByAlpha()) {
                    e.getKey().setAlpha(e.getValue());
                } else {
                    e.getKey().setVisibility(View.VISIBLE);
                }
                // requestLayout follows the restore so the restored alpha or visibility is applied
                // on the next layout pass.
                e.getKey().requestLayout();
            }
        }

        if (enqueued) {
            enqueueFrame(frame, views);
        }

        captureTimer.stop();
    }

    /**
     * Takes the pending buffer and clears it in one locked step, so two callers cannot both get
     * the same buffer.
     */
    private CanvasBuffer takePendingFrame() {
        synchronized (frameLock) {
            CanvasBuffer pending = pendingFrame;
            pendingFrame = null;
            return pending;
        }
    }

    /**
     * The finally block runs whether or not a session was running: it cancels the timer, sets
     * running false so runLoop exits, and polls stopped. If the wait runs out, it interrupts the
     * worker and deletes the file; otherwise it renames the file. resetTime also clears baseTime
     * for the next session.
     */
    public void stop(boolean resetTime) throws Exception {
        int maxWaits = 100;
        int waits = 0;
        try {
            if (!running) {
                AppLog.logInfo(ElapsedTimer.decodeText(""));
            } else {
                captureTimer.logStats();
                drawTimer.logStats();
                encodeTimer.logStats();
                blockTimer.logStats();
                submitTimer.logStats();
                recordTimer.logStats();
                scanTimer.logStats();
                viewTimer.logStats();
                layoutTimer.logStats();
                flushTimer.logStats();
            }
        } finally {
            FrameTimer timer = frameTimer;
            if (timer != null) {
                timer.cancel();
                frameTimer = null;
            }
            done = true;
            running = false;
            AppseeLog.logMessage(1, ViewMaskManager.xorDecode(""));
            // Wait for the worker thread to finish, longer while the encoder is still busy
            while (!stopped && waits < maxWaits) {
                String message = ElapsedTimer.decodeText("");
                waits++;
                AppseeLog.logMessage(1, message);
                Thread.sleep(WAIT_STEP_MS);
                ScreenRecorderController currentEncoder = encoder;
                // A busy encoder at any poll raises the limit to 300, so the wait can stretch to
                // 30 s.
                if (currentEncoder != null && currentEncoder.isBusy()) {
                    maxWaits = 300;
                }
            }
            resetDone();
            reset();
            if (resetTime) {
                resetBaseTime();
            }
            if (waits >= maxWaits) {
                Thread thread = worker;
                if (thread != null) {
                    thread.interrupt();
                } else {
                    AppLog.logError(null, ViewMaskManager.xorDecode(""));
                }
                deleteOutput();
                AppLog.logErrorMessage(ElapsedTimer.decodeText(""));
            } else {
                String path = outputPath;
                FileStore.renameFile(path, path.replace("", ""));
            }
        }
    }

    private void drawChildren(FrameSnapshot frame, Canvas canvas, View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent == null) return;

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child != null && child.isShown() && !child.equals(view) && child.getWidth() > 2 && child.getHeight() > 2) {
                    drawView(frame, canvas, child);
                }
            }
        }
    }

    /**
     * Collects mask rectangles from ViewMaskManager for the entry whose key equals ignoredView, or
     * for every entry when it is null. A masked view that moved, with merging enabled, gets the
     * union of its old and new bounds: saved (0,0,100,50) and current (20,10,120,60) give
     * (0,0,120,60). Strict masking re-collects the mask rects and adds a full-screen rectangle
     * under a null key when the two sets of views disagree.
     */
    private void collectRects(List<View> views, View ignoredView, FrameSnapshot frame) throws Exception {
        rectsByView.clear();
        try {
            for (Map.Entry<View, HashMap<WeakReference<View>, Rect>> outer : ViewMaskManager.getInstance().getMaskRects().entrySet()) {
                if (ignoredView == null || ignoredView.equals(outer.getKey())) {
                    for (Map.Entry<WeakReference<View>, Rect> inner : outer.getValue().entrySet()) {
                        View key = inner.getKey() != null ? inner.getKey().get() : null;
                        Rect savedBounds = inner.getValue();
                        Rect currentBounds = ViewUtil.getScreenBounds(key);
                        if (key != null && !currentBounds.equals(savedBounds) && !RemoteConfig.getInstance().isMaskMergeDisabled()) {
                            Rect merged = new Rect(Math.min(savedBounds.left, currentBounds.left),
                                    Math.min(savedBounds.top, currentBounds.top),
                                    Math.max(savedBounds.right, currentBounds.right),
                                    Math.max(savedBounds.bottom, currentBounds.bottom));
                            rectsByView.put(key, merged);
                        } else {
                            rectsByView.put(key, inner.getValue());
                        }
                    }
                }
            }

            if (RemoteConfig.getInstance().isStrictMasking()) {
                ViewMaskManager.getInstance().collectMaskRects(views);
                HashSet<View> registeredViews = new HashSet<>();
                for (Map.Entry<View, HashMap<WeakReference<View>, Rect>> outer : ViewMaskManager.getInstance().getMaskRects().entrySet()) {
                    if (ignoredView == null || ignoredView.equals(outer.getKey())) {
                        for (Map.Entry<WeakReference<View>, Rect> inner : outer.getValue().entrySet()) {
                            View v = inner.getKey() != null ? inner.getKey().get() : null;
                            if (v != null) {
                                registeredViews.add(v);
                                if (!rectsByView.containsKey(v)) {
                                    // A registered view with no rectangle yet makes strict masking
                                    // cover the whole output frame.
                                    rectsByView.put(null, new Rect(0, 0, screenSize.getWidth(), screenSize.getHeight()));
                                    break;
                                }
                            }
                        }
                    }
                }
                // A masked view that moved or vanished hides the whole frame
                for (Map.Entry<View, Rect> entry : rectsByView.entrySet()) {
                    if (!registeredViews.contains(entry.getKey())) {
                        rectsByView.put(null, new Rect(0, 0, screenSize.getWidth(), screenSize.getHeight()));
                        break;
                    }
                }
            }
            frame.setRects(rectsByView);
        } finally {
            rectsByView.clear();
        }
    }

    /**
     * On API 21 and up, with web view capture enabled or forced, it picks the largest shown web
     * view in the subtree. If capture is forced, or enabled and that web view is mostly visible,
     * it draws the web view in place of view, as a captured Picture unless pictures are disabled.
     * The canvas is restored to its starting level so no transform reaches the next view.
     */
    private void drawView(FrameSnapshot frame, Canvas canvas, View view) {
        int level = canvas.save();
        boolean drawnWebView = false;

        try {
            Picture pic = null;
            boolean useWebHardwareFunc = Build.VERSION.SDK_INT >= 21 && (RemoteConfig.getInstance().isWebViewCaptureEnabled() || RemoteConfig.getInstance().isWebViewCaptureForced());
            List webViews = useWebHardwareFunc ? ViewUtil.findAllOfClass(view, WebView.class) : null;
            WebView targetWebView = null;

            if (webViews != null && !webViews.isEmpty()) {
                // Pick the largest visible web view
                int maxArea = -1;
                for (Object obj : webViews) {
                    View iv = (View) obj;
                    if (!iv.isShown()) continue;
                    // On equal areas the earlier web view is kept.
                    if (targetWebView != null && iv.getWidth() * iv.getHeight() <= maxArea) continue;
                    targetWebView = (WebView) iv;
                    maxArea = iv.getHeight() * iv.getWidth();
                }

                if (targetWebView != null && (RemoteConfig.getInstance().isWebViewCaptureForced() || (RemoteConfig.getInstance().isWebViewCaptureEnabled() && ViewUtil.isWebViewMostlyVisible(targetWebView)))) {
                    drawnWebView = true;
                    if (!RemoteConfig.getInstance().isWebViewPictureDisabled()) {
                        pic = targetWebView.capturePicture();
                    }
                    view = targetWebView;
                }
            }

            applyRotation(ViewUtil.getScreenBounds(view), frame.getViewState(), canvas);
            if (pic != null) {
                pic.draw(canvas);
            } else if (drawnWebView) {
                int webLevel = canvas.save();
                try {
                    targetWebView.computeScroll();
                    // Translating by the negative scroll offset puts the visible part of the page
                    // at the canvas origin.
                    canvas.translate(-targetWebView.getScrollX(), -targetWebView.getScrollY());
                    targetWebView.draw(canvas);
                } finally {
                    canvas.restoreToCount(webLevel);
                }
            } else {
                view.draw(canvas);
            }
        } finally {
            canvas.restoreToCount(level);
        }
    }

    /**
     * Paints each rectangle in the mask colour: applyRotation moves the canvas to the rectangle's
     * place, and a rectangle of the same size is filled at the origin. The list is cleared
     * afterwards so the same masks are not painted twice. needLock is true when called from the
     * worker through submitFrame; a failure to lock logs and skips masking.
     */
    private void drawRects(FrameSnapshot frame, boolean needLock) {
        if (frame.getRects() == null || frame.getRects().isEmpty()) return;

        CanvasBuffer buffer = frame.getSource();
        if (buffer == null) return;

        if (needLock) {
            try {
                buffer.lock();
            } catch (Exception e) {
                AppLog.logError(e, ElapsedTimer.decodeText(""));
                return;
            }
        }

        try {
            Canvas canvas = buffer.getCanvas();
            for (Rect r : frame.getRects()) {
                int save = canvas.save();
                try {
                    applyRotation(r, frame.getViewState(), canvas);
                    scratchRect.set(0, 0, r.width(), r.height());
                    canvas.drawRect(scratchRect, backgroundPaint);
                } finally {
                    canvas.restoreToCount(save);
                }
            }
            frame.getRects().clear();
        } finally {
            if (needLock) {
                buffer.unlock();
            }
        }
    }

    /**
     * Scales from the device size to the output size, e.g. 1080x1920 to 540x960 gives 0.5 on each
     * axis, then moves the origin to bounds. With a rotation it turns about the centre of bounds
     * and shifts by a per-angle offset built from the bounds and sourceSize. ConfigState values
     * other than the three rotations count as 0.
     */
    private void applyRotation(Rect bounds, ConfigState state, Canvas canvas) {
        int rotation = 0;
        switch (state) {
            case ROTATION_90:
                rotation = 90;
                break;
            case ROTATION_270:
                rotation = 270;
                break;
            case ROTATION_180:
                rotation = 180;
                break;
            default:
                rotation = 0;
                break;
        }
        canvas.scale((float) screenSize.getWidth() / sourceSize.getWidth(),
                (float) screenSize.getHeight() / sourceSize.getHeight());
        if (rotation > 0) {
            canvas.rotate(rotation, (float) bounds.width() / 2, (float) bounds.height() / 2);
            if (rotation == 90) {
                float diff = (bounds.width() - bounds.height()) / 2.0f;
                canvas.translate(diff, diff);
                canvas.translate(bounds.left, bounds.bottom - sourceSize.getWidth());
            }
            if (rotation == 270) {
                float diff = (bounds.width() - bounds.height()) / -2.0f;
                canvas.translate(diff, diff);
                canvas.translate(bounds.right - sourceSize.getHeight(), bounds.top);
            }
            if (rotation == 180) {
                canvas.translate(bounds.right - sourceSize.getWidth(), bounds.bottom - sourceSize.getHeight());
            }
        } else {
            canvas.translate(bounds.left, bounds.top);
        }
    }

    /**
     * Runs on the worker, where the buffer is not yet locked, so drawRects locks it itself.
     */
    private void submitFrame(FrameSnapshot frame) {
        drawRects(frame, true);
    }

    /**
     * Paints masks, then writes the frame at (timestamp - baseTime) * 1000: baseTime 5000 and
     * timestamp 5250 give 250000. A frame not later than the last written one is dropped unless
     * nothing has been written yet. The buffer goes back to the pool whether or not it was
     * written, and a failed write is logged and not counted.
     */
    private void encodeFrame(FrameSnapshot frame) {
        drawTimer.start();
        submitFrame(frame);
        drawTimer.stop();

        encodeTimer.start();
        if (baseTime == 0) {
            baseTime = frame.getTimestamp();
        }
        long ts = (frame.getTimestamp() - baseTime) * 1000;
        CanvasBuffer buffer = frame.getSource();
        if (ts > timeOffset || timeOffset == 0) {
            try {
                encoder.writeFrame(buffer, ts);
                frameCount++;
                timeOffset = ts;
            } catch (Exception e) {
                AppLog.logError(e, ViewMaskManager.xorDecode(""));
            }
        }
        frame.setSource(null);
        frameBuffer.release(buffer);
        encodeTimer.stop();
    }

    /**
     * Returns null when the pool has no free buffer; the buffer is returned undrawn.
     */
    private FrameSnapshot createFrame() throws Exception {
        FrameSnapshot frame = new FrameSnapshot();
        frame.setTimestamp(AppInfo.currentTime());
        frame.setViewState(AppInfo.getInstance().getViewState());
        frame.setSource(frameBuffer.acquire());
        if (frame.getSource() == null) {
            return null;
        }
        return frame;
    }

    /**
     * Each snapshot is removed under the lock but encoded outside it, so captureFrame can keep
     * queuing during a slow encode.
     */
    private void flushQueue() {
        while (true) {
            FrameSnapshot frame;
            synchronized (frameQueue) {
                if (frameQueue.isEmpty()) {
                    return;
                }
                frame = frameQueue.remove(0);
            }
            encodeFrame(frame);
        }
    }

    /**
     * Hands a pool buffer to the caller and keeps it as the pending frame for the next
     * recordFrame; a second call before then returns the same buffer and logs with a stack trace.
     * A failed acquire leaves it null.
     */
    CanvasBuffer getPendingFrame() {
        synchronized (frameLock) {
            if (pendingFrame == null) {
                try {
                    pendingFrame = frameBuffer.acquire();
                } catch (Exception e) {
                    pendingFrame = null;
                }
            } else {
                AppseeLog.logWithTrace(1, ElapsedTimer.decodeText(""));
            }
            return pendingFrame;
        }
    }

    /**
     * Logs memory use at most once per 2000 ms at level 0; exceptions are swallowed so logging
     * cannot end runLoop.
     */
    private void logMemory() {
        try {
            long now = AppInfo.currentTime();
            if (now - lastLogTime > LOG_INTERVAL_MS) {
                if (AppseeLog.isLoggable(0)) {
                    AppseeLog.logFormatted(0, ElapsedTimer.decodeText(""), Float.valueOf(AppInfo.getMemoryUsage()));
                }
                lastLogTime = now;
            }
        } catch (Exception e) {
        }
    }

    private void captureFinalFrame() throws Exception {
        // createFrame can return null on an empty pool, and enqueueFrame ignores that.
        enqueueFrame(createFrame(), null);
    }

    /**
     * Without per-view masking, mask rectangles for every entry are gathered here, since views may
     * be null when called from captureFinalFrame. Frames beyond the queue limit are logged and not
     * added.
     */
    private void enqueueFrame(FrameSnapshot frame, List<View> views) throws Exception {
        if (frame == null) return;

        if (!RemoteConfig.getInstance().isPerViewMasking()) {
            collectRects(views, null, frame);
        }

        synchronized (frameQueue) {
            if (frameQueue.size() > MAX_QUEUE_SIZE) {
                AppLog.logInfo(ViewMaskManager.xorDecode(""));
            } else {
                frameQueue.add(frame);
            }
        }
    }

    /**
     * Used when the encoder fails to stop and when stop() gives up waiting for the worker.
     */
    final void deleteOutput() {
        AppseeLog.logMessage(2, ViewMaskManager.xorDecode(""));
        FileStore.deleteFile(new File(outputPath));
    }
}
