/*
 * Keeps AppCompat's process-wide night mode in step with a dark-mode choice stored in global
 * preferences. setDarkModeOption applies a newly chosen option, saves it and sends a tracking
 * event, but does nothing when the choice already matches the current AppCompat mode.
 * refreshDarkModeOption first seeds a default on the first launch, then reapplies the stored
 * choice without saving or tracking anything. The current option is always read back from
 * AppCompatDelegate rather than from preferences, so a stored value that differs from the active
 * mode is what triggers a change.
 */
package com.lanvedex.base.helpers

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES

import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.SettingOption
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

class DarkModeHelper @Inject constructor(
    private val preferences: PreferencesManager,
    private val eventTracker: EventTracker,
    private val isLoggedInUseCase: IsLoggedInUseCase,
) {

    fun setDarkModeOption(newOption: DarkModeOption) {
        val currentOption = getCurrentDarkModeOption()
        if (currentOption == newOption) {
            return
        }

        // Every option other than On or Off, including System, maps to following the system
        // setting.
        val appCompatOption = when (newOption) {
            DarkModeOption.On -> MODE_NIGHT_YES
            DarkModeOption.Off -> MODE_NIGHT_NO
            else -> MODE_NIGHT_FOLLOW_SYSTEM
        }
        AppCompatDelegate.setDefaultNightMode(appCompatOption)
        preferences.setGlobalIntPreference(SettingOption.DarkModeOption.key, newOption.intValue)
        eventTracker.sendDarkModeChangedEvent(
            fromOption = currentOption,
            toOption = newOption,
        )
    }

    fun refreshDarkModeOption() {
        setInitialDarkModeOption()

        val intValue = preferences.getGlobalIntPreference(SettingOption.DarkModeOption.key)
        // A stored value that is not On, Off or System falls to the empty else branch below and
        // leaves the night mode as it is.
        val appCompatOption = DarkModeOption.getByValue(intValue)
        if (appCompatOption == getCurrentDarkModeOption()) {
            return
        }

        when (appCompatOption) {
            DarkModeOption.On -> {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES)
            }
            DarkModeOption.Off -> {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)
            }
            DarkModeOption.System -> {
                AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
            }
            else -> {}
        }
    }

    private fun setInitialDarkModeOption() {
        /*
         * The first time the Dark Mode code is launched, logged-in users default to "Off"
         * and everyone else to "System", regardless of any earlier system-level setting.
         */
        if (preferences.isDarkModeOptionSet() && preferences.didLaunchDarkMode()) {
            // Seeding is skipped only when a stored option exists and the launch flag is set; if
            // either is missing, the default overwrites any stored choice.
            return
        }

        // runBlocking holds the calling thread until the suspend login check returns.
        val isLoggedIn = runBlocking {
            isLoggedInUseCase.invoke()
        }
        val option = if (isLoggedIn) DarkModeOption.Off else DarkModeOption.System
        preferences.setGlobalIntPreference(SettingOption.DarkModeOption.key, option.intValue)

        // Once this flag is set alongside the stored option, later calls take the early return
        // above.
        preferences.setGlobalBooleanPreference(PreferenceConstants.PREFERENCE_DID_LAUNCH_DARK_MODE, true)
    }

    /**
     * Maps AppCompat's current default night mode back to a DarkModeOption so it can be compared
     * with requested and stored options.
     */
    private fun getCurrentDarkModeOption(): DarkModeOption {
        val nightModeValue = AppCompatDelegate.getDefaultNightMode()
        return DarkModeOption.getByAppCompatValue(nightModeValue)
    }
}
