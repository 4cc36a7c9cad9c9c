/*
 * Stand-in for EasyTracker of Google Analytics for Android v3 (the vendor jar
 * libGoogleAnalyticsServices.jar), which no registry serves: only the members the app's old
 * ParentActivity uses. Plain: activity starts and stops are counted, no hit is sent.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;
    private int activitiesActive;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker();
        return instance;
    }

    public synchronized void activityStart(Activity activity) {
        activitiesActive++;
    }

    public synchronized void activityStop(Activity activity) {
        if (activitiesActive > 0) activitiesActive--;
    }
}
