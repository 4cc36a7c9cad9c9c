/*
 * Routes a toggle from the playback settings: every change is reported to the outer handler first,
 * then at most one of three local Compose flags is updated.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class PlaybackSettingListener(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isVolumeBoostEnabled: MutableState<Boolean>,
    private val isPlaybackGesturesEnabled: MutableState<Boolean>,
    private val isWazeNavigationEnabled: MutableState<Boolean>,
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, enabled: Boolean) {
        // This runs for every option, including ones the when below ignores, and always with null
        // Int and Float payloads.
        onSettingChanged(setting, enabled, null, null)
        // Any other option, such as AutomaticWifiDownload, falls to the empty else and changes no
        // local flag.
        when (setting) {
            SettingOption.VolumeBoost -> isVolumeBoostEnabled.value = enabled
            SettingOption.PlaybackGestures -> isPlaybackGesturesEnabled.value = enabled
            SettingOption.WazeNavigation -> isWazeNavigationEnabled.value = enabled
            else -> {}
        }
    }
}
