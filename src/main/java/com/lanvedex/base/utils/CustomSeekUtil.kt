/*
 * Turns the user's stored skip intervals, kept in seconds under "sleepForwardDuration" and
 * "sleepBackwardDuration", into seek lengths and into drawable ids for the notification and the
 * player. Icon lookups match only 10, 15, 45 and 60. Any other stored value, or the value returned
 * when nothing is set, gets the 30-second icon.
 */
package com.lanvedex.base.utils

import com.lanvedex.androidapp.R
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Util to talk with preference manager and get custom values for forward and backward seeks
 */
@Singleton
class CustomSeekUtil @Inject constructor(private val preferencesManager: PreferencesManager) {

	/**
	 * Only these five values have matching icons; a stored value outside them still drives the
	 * seek length unchanged.
	 */
	companion object {
		/** Skip durations that can be used, in seconds */
		const val SEEK_10 = 10
		const val SEEK_15 = 15
		const val SEEK_30 = 30
		const val SEEK_45 = 45
		const val SEEK_60 = 60

		/** Defaults if the user never sets their preference */
		const val DEFAULT_FORWARD_SKIP_DURATION = SEEK_30
		const val DEFAULT_BACKWARD_SKIP_DURATION = SEEK_30
	}

	fun getSkipForwardIconForNotification(): Int {
		return when (preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION)) {
			SEEK_10 -> R.drawable.notification_forward_10
			SEEK_15 -> R.drawable.notification_forward_15
			SEEK_45 -> R.drawable.notification_forward_45
			SEEK_60 -> R.drawable.notification_forward_60
			else -> R.drawable.forward_30
		}
	}

	fun getSkipBackwardIconForNotification(): Int {
		return when (preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION)) {
			SEEK_10 -> R.drawable.notification_back_10
			SEEK_15 -> R.drawable.notification_back_15
			SEEK_45 -> R.drawable.notification_back_45
			SEEK_60 -> R.drawable.notification_back_60
			else -> R.drawable.back_30
		}
	}

	fun getForwardSkipLength(): Int {
		// Example: a stored 15 gives 15000 milliseconds; with nothing stored, the default 30 gives
		// 30000.
		return preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION, DEFAULT_FORWARD_SKIP_DURATION) * 1000
	}

	fun getBackwardSkipLength(): Int {
		return preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION, DEFAULT_BACKWARD_SKIP_DURATION) * 1000
	}

	fun getForwardSkipInSeconds(): Int {
		// Same preference and default as getForwardSkipLength, without the conversion to
		// milliseconds.
		return preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION, DEFAULT_FORWARD_SKIP_DURATION)
	}

	fun getBackwardSkipInSeconds(): Int {
		return preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION, DEFAULT_BACKWARD_SKIP_DURATION)
	}

	fun skipBackwardIconForPlayer(interval: Int? = null): Int {
		// A non-null interval overrides the stored preference, so the icon can be chosen for a
		// value other than the saved one.
		return when (interval ?: preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_BACKWARD_DURATION)) {
			SEEK_10 -> R.drawable.back_10_black
			SEEK_15 -> R.drawable.back_15_black
			SEEK_45 -> R.drawable.back_45_black
			SEEK_60 -> R.drawable.back_60_black
			else -> R.drawable.back_30_black
		}
	}

	fun skipForwardIconForPlayer(interval: Int? = null): Int {
		return when (interval ?: preferencesManager.getIntPreference(PreferenceConstants.PREFERENCE_SKIP_FORWARD_DURATION)) {
			SEEK_10 -> R.drawable.forward_10_black
			SEEK_15 -> R.drawable.forward_15_black
			SEEK_45 -> R.drawable.forward_45_black
			SEEK_60 -> R.drawable.forward_60_black
			else -> R.drawable.forward_30_black
		}
	}
}
