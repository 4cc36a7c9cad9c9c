/*
 * Stand-in for GoogleAnalytics of Google Analytics for Android v3 (the vendor jar
 * libGoogleAnalyticsServices.jar), which no registry serves: only the members the app's old
 * ParentActivity uses. Plain: it hands out its one tracker and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }
}
