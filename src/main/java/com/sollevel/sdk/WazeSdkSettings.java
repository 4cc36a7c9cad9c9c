package com.sollevel.sdk;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * WazeSdkSettings stores various settings used by the Waze SDK,
 * such as an intent to open the client app and its theme color.
 */
@SuppressWarnings({"unused", "SameParameterValue", "WeakerAccess"})
public class WazeSdkSettings {

    private static final String KEY_OPEN_ME_INTENT = "openMeIntent";
    private static final String KEY_THEME_COLOR = "themeColor";

    final PendingIntent openMeIntent;

    final Integer themeColor;

    @SuppressWarnings({"WeakerAccess", "unused"})
    WazeSdkSettings(Bundle bundle) {
        openMeIntent = bundle.getParcelable(KEY_OPEN_ME_INTENT);
        themeColor = bundle.containsKey(KEY_THEME_COLOR) ? bundle.getInt(KEY_THEME_COLOR) : null;
    }

    WazeSdkSettings(Builder builder) {
        openMeIntent = builder.openMeIntent;
        themeColor = builder.themeColor;
    }

    Bundle toBundle() {
        final Bundle b = new Bundle();
        if (openMeIntent != null) b.putParcelable(KEY_OPEN_ME_INTENT, openMeIntent);
        if (themeColor != null) b.putInt(KEY_THEME_COLOR, themeColor);
        return b;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public abstract static class Builder<T extends Builder> {
        PendingIntent openMeIntent;
        Integer themeColor;

        Builder() {
        }

        /**
         * Sets a pending intent that can be used to open the client app. The client app can then handle
         * the intent accordingly.
         */
        public T setOpenMeIntent(PendingIntent intent) {
            openMeIntent = intent;
            //noinspection unchecked
            return (T) this;
        }

        /**
         * The theme color of the client app.
         */
        public T setThemeColor(int color) {
            themeColor = color;
            //noinspection unchecked
            return (T) this;
        }
    }
}
