/*
 * Stand-in for HitBuilders of Google Analytics for Android v4 (play-services-analytics, whose
 * play-services-analytics-impl no registry serves): only the screen-view builder the app calls.
 * Plain: a hit is the map of its parameters, as in the SDK.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
