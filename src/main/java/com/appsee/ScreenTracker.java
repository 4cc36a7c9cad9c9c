/*
 * Keeps a process-wide list of visited screens in start order and a list of event batches, each
 * guarded by locking the list object itself. startScreen lets listeners rename or drop
 * detector-reported screens and ignores a repeat of the current screen. It also replaces the
 * previous entry when both start at the same nonzero timestamp. snapshotAndReset hands both lists
 * to a caller and can start fresh ones.
 */
package com.appsee;

import java.util.ArrayList;
import java.util.List;

class ScreenTracker
{
    public void addEvent(EventBatch event2, String batchName) {
        List<EventBatch> events2;
        // Locks whichever list the field holds at this moment, since snapshotAndReset can swap in
        // a new list.
        synchronized (events2 = events) {
            events.add(event2);
        }
        AppseeLog.logFormatted(1,
                ConfigEntry.unscramble(""),
                new Object[] { event2.getLabel() });
    }

    public void startScreen(String screen, EventType type, boolean isScreenDetector) throws Exception {
        if (screen == null) {
            screen = "";
        }
        long idleTimeMS = Config.getInstance().getIdleTimeout();
        long offsetMS = Config.getInstance().getSessionTimeout();
        // Only detector-reported screens that are not MANUAL or EXPLICIT go through listeners. A
        // listener that empties the name cancels the screen, and one that changes it makes the
        // screen count as not detector-reported.
        if (isScreenDetector && !isExcluded(type)) {
            final AppseeScreenDetectedInfo info = new AppseeScreenDetectedInfo(screen);
            final ScreenDetectedNotifier action = new ScreenDetectedNotifier(this, info);

            ListenerDispatcher.notifyListeners(action, false);

            if (TextUtils2.isEmpty(info.getScreenName())) {
                AppseeLog.logMessage(1, ConfigEntry.unscramble(""));

                return;
            }
            if (!screen.equals(info.getScreenName())) {
                screen = info.getScreenName();
                isScreenDetector = false;
            }
        }
        TimedEvent latest = currentScreen();
        if (latest != null && TextUtils2.isEqual(latest.getName(), screen)) {
            AppseeLog.logFormatted(1,
                    TimedRect.xorDecode(""),
                    new Object[] { screen });

            return;
        }
        TimedEvent screenInfo = new TimedEvent(screen, idleTimeMS, isScreenDetector, type);
        // A negative timestamp is clamped to 0; a screen not from the detector then takes the
        // session timeout as its duration.
        if (screenInfo.getTimestamp() < 0L) {
            screenInfo.setTimestamp(0L);
            if (!isScreenDetector) {
                screenInfo.setDuration(offsetMS);
            }
        }
        // Of two screens starting at the same nonzero timestamp only the newer is kept, unless the
        // older is MANUAL or EXPLICIT; screens clamped to 0 are all kept.
        if (latest != null
                && latest.getTimestamp() == screenInfo.getTimestamp()
                && latest.getTimestamp() != 0L
                && !isExcluded(latest.getType())) {
            AppseeLog.logMessage(1, ConfigEntry.unscramble(""));

            synchronized (screens) {
                screens.remove(latest);
            }
        }
        AppseeLog.logFormatted(1,
                TimedRect.xorDecode(""),
                new Object[] { screen, type.toString(), screenInfo.getTimestamp() });

        synchronized (screens) {
            screens.add(screenInfo);
        }
        Analytics.getInstance().switchProfile(screen);
    }

    public TimedEvent currentScreen() {
        synchronized (screens) {
            if (!screens.isEmpty()) {
                return screens.get(screens.size() - 1);
            }
            return null;
        }
    }

    public Object[] snapshotAndReset(boolean clear) {
        // The array holds the live lists themselves, screens first, then events. With clear, the
        // fields point to new lists, so this tracker no longer changes the returned ones; without
        // it they keep receiving additions.
        Object[] result = {screens, events};
        if (clear) {
            synchronized (screens) {
                screens = new ArrayList<>();
            }
            synchronized (events) {
                events = new ArrayList<>();
            }
        }
        return result;
    }

    public void clear() {
        synchronized (screens) {
            screens.clear();
        }
        synchronized (events) {
            events.clear();
        }
    }

    // Screens of these types skip the detection callback and are never replaced on equal timestamps
    private boolean isExcluded(EventType type)
    {
        return (type == EventType.MANUAL) || (type == EventType.EXPLICIT);
    }

    private static ScreenTracker instance = null;
    private List<TimedEvent> screens = new ArrayList<>();
    private List<EventBatch> events = new ArrayList<>();

    private ScreenTracker()
    {
    }

    public static synchronized ScreenTracker getInstance() {
        if (instance == null) {
            instance = new ScreenTracker();
        }
        return instance;
    }
}
