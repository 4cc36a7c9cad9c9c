/*
 * Keeps a "new features" tag on screen for seven days, using two global preferences: a show flag
 * and a start time in seconds. The first call to setupNewFeaturesTagIfNotAlready records both.
 * Each later handleNewFeaturesTag call either clears the flag once seven days have passed or asks
 * the static listener to show the tag. hideNewFeaturesTag clears the flag straight away and asks
 * the listener to hide the tag.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.base.preferences.PreferencesManager;

public class NewFeaturesTagHandler {

    
    /**
     * Static listener that shows or hides the tag; every call checks it for null, so a missing
     * listener only skips the UI callback.
     */
    public static NewFeaturesTagInterface newFeaturesTagInterface;
    public static void setupNewFeaturesTagIfNotAlready() {
    	// The check for an existing flag fixes the start time at the first call, and it stays
    	// fixed after the flag is later set to false.
    	if (!PreferencesManager.getInstance().doesGlobalBooleanPreferenceExist("SHALL_SHOW_NEW_FEATURES_TAG")) {
			PreferencesManager.getInstance().setGlobalBooleanPreference("SHALL_SHOW_NEW_FEATURES_TAG", true);
			// The time is stored as whole seconds since the epoch, cast to int to fit the int
			// preference.
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			PreferencesManager.getInstance().setGlobalIntPreference("TIME_SET_FOR_SHOW_NEW_FEATURES_TAG", currentTime);
		}
    }
    
    public static boolean hasNewFeaturesTagsTimeExpired() {
		int timeFeatureTagShown = PreferencesManager.getInstance().getGlobalIntPreference("TIME_SET_FOR_SHOW_NEW_FEATURES_TAG");
		int currentTime = (int) (System.currentTimeMillis() / 1000);
		// Each division truncates, so 6 days 23 hours gives daysDifference 6 and the tag still
		// shows.
		int timeDifference = currentTime - timeFeatureTagShown;
		int minutesDifference = timeDifference / 60;
		int hoursDifference = minutesDifference / 60;
		int daysDifference = hoursDifference /24;

		// remove feature tag after 7 days
		return daysDifference >= 7;
    }
    
 
    public static void handleNewFeaturesTag() {
		NewFeaturesTagHandler.setupNewFeaturesTagIfNotAlready();
		boolean shallShowNewFeatureTag = PreferencesManager.getInstance().getGlobalBooleanPreference("SHALL_SHOW_NEW_FEATURES_TAG");

		if (shallShowNewFeatureTag) {
			if (NewFeaturesTagHandler.hasNewFeaturesTagsTimeExpired()) {
				// Once the flag is false it stays false, because setup only writes it when the
				// preference is absent.
				NewFeaturesTagHandler.removeNewFeaturesTagPreference();
			} else {
				if (newFeaturesTagInterface != null) {
					newFeaturesTagInterface.onShowingTag();
				}
			}
		}
	}
    
    public static void removeNewFeaturesTagPreference() {
		PreferencesManager.getInstance().setGlobalBooleanPreference("SHALL_SHOW_NEW_FEATURES_TAG", false);
	}

    public static void hideNewFeaturesTag() {
        removeNewFeaturesTagPreference();
        if (newFeaturesTagInterface != null) {
            newFeaturesTagInterface.onHidingTag();
        }
    }
    
    
    public interface NewFeaturesTagInterface {
        void onShowingTag();
        void onHidingTag();
    }
 
}
