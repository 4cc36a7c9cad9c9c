/*
 * Routes a toggle from the download and streaming settings: the change is reported upward first,
 * then the one matching local flag among four is set.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.SettingOption

internal class DownloadSettingListener(
    private val onSettingChanged: (SettingOption, Boolean, Int?, Float?) -> Unit,
    private val isAutomaticWifiDownloadEnabled: MutableState<Boolean>,
    private val isAutomaticMobileDownloadEnabled: MutableState<Boolean>,
    private val isMobileStreamingEnabled: MutableState<Boolean>,
    private val isChapterSeekbarEnabled: MutableState<Boolean>,
) : (SettingOption, Boolean) -> Unit {
    override fun invoke(setting: SettingOption, enabled: Boolean) {
        // For example, (MobileStreaming, false) is reported as (MobileStreaming, false, null,
        // null), and then isMobileStreamingEnabled becomes false.
        onSettingChanged(setting, enabled, null, null)
        // Options outside these four, such as VolumeBoost, change no local flag here.
        when (setting) {
            SettingOption.AutomaticWifiDownload -> isAutomaticWifiDownloadEnabled.value = enabled
            SettingOption.AutomaticMobileDownload -> isAutomaticMobileDownloadEnabled.value = enabled
            SettingOption.MobileStreaming -> isMobileStreamingEnabled.value = enabled
            SettingOption.ChapterSeekbar -> isChapterSeekbarEnabled.value = enabled
            else -> {}
        }
    }
}
