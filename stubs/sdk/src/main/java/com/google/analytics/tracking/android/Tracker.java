/*
 * Stand-in for Tracker of Google Analytics for Android v3 (the vendor jar
 * libGoogleAnalyticsServices.jar), which no registry serves: only the members the app's old
 * ParentActivity uses. Plain: it keeps the fields it is given and sends no hit anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    public void set(String key, String value) {
        if (key != null) fields.put(key, value);
    }

    public String get(String key) {
        return fields.get(key);
    }
}
