/*
 * Reports a boolean feature toggle through the shared settings callback, then updates the local
 * Compose state that matches the setting. Only volume boost, playback gestures and Waze navigation
 * have local state here; any other option is still reported but changes nothing locally.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class FeatureToggleHandler(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isVolumeBoostEnabled: MutableState<Boolean>,
    private val isPlaybackGesturesEnabled: MutableState<Boolean>,
    private val isWazeNavigationEnabled: MutableState<Boolean>
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, newValue: Boolean) {
        // The callback runs first for every option, including the ones the when below ignores.
        onSettingChanged(setting, newValue, null, null)

        when (setting) {
            SettingOption.VolumeBoost -> isVolumeBoostEnabled.value = newValue
            SettingOption.PlaybackGestures -> isPlaybackGesturesEnabled.value = newValue
            SettingOption.WazeNavigation -> isWazeNavigationEnabled.value = newValue
            else -> {} // Other settings don't need local state updates
        }
    }
}
