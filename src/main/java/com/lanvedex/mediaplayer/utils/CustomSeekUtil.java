/*
 * Maps the skip-forward and skip-backward duration preferences to drawable ids for notification
 * and player buttons, and to skip lengths in milliseconds or seconds. Every method reads the
 * preference from the PreferencesManager singleton on each call, so a changed setting shows on the
 * next call with no cached state here.
 */
package com.lanvedex.mediaplayer.utils;

import com.lanvedex.androidapp.R;
import com.lanvedex.base.preferences.PreferenceConstants;
import com.lanvedex.base.preferences.PreferencesManager;

public class CustomSeekUtil {

    /**
     * The durations, in seconds, that have their own icons; the icon switches below match against
     * these values.
     */
    public static final int SEEK_10 = 10;
    public static final int SEEK_15 = 15;
    public static final int SEEK_30 = 30;
    public static final int SEEK_45 = 45;
    public static final int SEEK_60 = 60;

    /**
     * Both directions default to 30 seconds, which the length methods pass as the fallback for an
     * unset preference.
     */
    public static final int DEFAULT_FORWARD_SKIP_DURATION = SEEK_30;
    public static final int DEFAULT_BACKWARD_SKIP_DURATION = SEEK_30;

    /**
     * Reads the preference without a fallback, so any value other than 10, 15, 45 or 60 shares the
     * 30-second branch; a stored 20, for example, shows this icon while getForwardSkipLength
     * returns 20000.
     */
    public static int getSkipForwardIconForNotification() {
        int duration = PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION);
        switch (duration) {
            case SEEK_10:
                return R.drawable.notification_forward_10;
            case SEEK_15:
                return R.drawable.notification_forward_15;
            case SEEK_45:
                return R.drawable.notification_forward_45;
            case SEEK_60:
                return R.drawable.notification_forward_60;
            case SEEK_30:
            default:
                return R.drawable.forward_30;
        }
    }

    /**
     * Same mapping as the forward notification icon, driven by the backward preference, with 30
     * seconds as the catch-all.
     */
    public static int getSkipBackwardIconForNotification() {
        int duration = PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION);
        switch (duration) {
            case SEEK_10:
                return R.drawable.notification_back_10;
            case SEEK_15:
                return R.drawable.notification_back_15;
            case SEEK_45:
                return R.drawable.notification_back_45;
            case SEEK_60:
                return R.drawable.notification_back_60;
            case SEEK_30:
            default:
                return R.drawable.back_30;
        }
    }

    /**
     * Player variant of the forward mapping; it returns the black drawables and keeps the same
     * catch-all for unmatched values.
     */
    public static int getSkipForwardIconForPlayer() {
        int duration = PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION);
        switch (duration) {
            case SEEK_10:
                return R.drawable.forward_10_black;
            case SEEK_15:
                return R.drawable.forward_15_black;
            case SEEK_45:
                return R.drawable.forward_45_black;
            case SEEK_60:
                return R.drawable.forward_60_black;
            case SEEK_30:
            default:
                return R.drawable.forward_30_black;
        }
    }

    /**
     * Player variant of the backward mapping with the black drawables.
     */
    public static int getSkipBackwardIconForPlayer() {
        int duration = PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION);
        switch (duration) {
            case SEEK_10:
                return R.drawable.back_10_black;
            case SEEK_15:
                return R.drawable.back_15_black;
            case SEEK_45:
                return R.drawable.back_45_black;
            case SEEK_60:
                return R.drawable.back_60_black;
            case SEEK_30:
            default:
                return R.drawable.back_30_black;
        }
    }

    /**
     * Converts seconds to milliseconds, so a stored 15 gives 15000 and an unset preference gives
     * 30000.
     */
    public static int getForwardSkipLength() {
        return PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION, DEFAULT_FORWARD_SKIP_DURATION) * 1000;
    }

    public static int getBackwardSkipLength() {
        return PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION, DEFAULT_BACKWARD_SKIP_DURATION) * 1000;
    }

    /**
     * Same lookup and default as getForwardSkipLength but without the scaling, so an unset
     * preference gives 30.
     */
    public static int getForwardSkipInSeconds() {
        return PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION, DEFAULT_FORWARD_SKIP_DURATION);
    }

    public static int getBackwardSkipInSeconds() {
        return PreferencesManager.getInstance().getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION, DEFAULT_BACKWARD_SKIP_DURATION);
    }

}
