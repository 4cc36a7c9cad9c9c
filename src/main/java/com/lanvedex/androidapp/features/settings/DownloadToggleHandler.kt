/*
 * Reports download and streaming toggles through the shared settings callback and copies the new
 * value into the matching local Compose state. Wifi download, mobile download, mobile streaming
 * and chapter seekbar each have one state; any other option is reported but leaves local state
 * untouched.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class DownloadToggleHandler(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isAutomaticWifiDownloadEnabled: MutableState<Boolean>,
    private val isAutomaticMobileDownloadEnabled: MutableState<Boolean>,
    private val isMobileStreamingEnabled: MutableState<Boolean>,
    private val isChapterSeekbarEnabled: MutableState<Boolean>
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, newValue: Boolean) {
        // The callback always runs before the local update, with the Int and Float slots null
        // because a toggle carries only a Boolean.
        onSettingChanged(setting, newValue, null, null)

        when (setting) {
            SettingOption.AutomaticWifiDownload -> isAutomaticWifiDownloadEnabled.value = newValue
            SettingOption.AutomaticMobileDownload -> isAutomaticMobileDownloadEnabled.value = newValue
            SettingOption.MobileStreaming -> isMobileStreamingEnabled.value = newValue
            SettingOption.ChapterSeekbar -> isChapterSeekbarEnabled.value = newValue
            else -> {} // Other settings don't need local state updates
        }
    }
}
