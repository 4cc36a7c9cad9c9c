/*
 * Stand-in for Tracker of Google Analytics for Android v4 (play-services-analytics, whose
 * play-services-analytics-impl no registry serves): only the members the app calls. Plain: it keeps
 * the screen name and the last hit it was given and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private String screenName;
    private Map<String, String> lastHit = new HashMap<>();

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        lastHit = new HashMap<>(hit);
        if (screenName != null) lastHit.put("&cd", screenName);
    }
}
