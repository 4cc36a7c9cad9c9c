/*
 * Renders the audiobook part of the settings screen as a stateless column. The caller passes in
 * each toggle's current value and two callbacks. Rows hold no state of their own and report user
 * actions back through those callbacks. The dark mode row only triggers onShowDarkModeDialog. The
 * four switch rows all go through onSettingChanged, each tagged with its own SettingOption.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.SettingOption

// Audiobook settings section: a group title, a dark mode row and three toggle rows, separated by dividers.
@Composable
private fun AudiobooksSettingsBlock(
    isAutomaticWifiDownloadEnabled: Boolean,
    isAutomaticMobileDownloadEnabled: Boolean,
    isMobileStreamingEnabled: Boolean,
    isChapterSeekbarEnabled: Boolean,
    onShowDarkModeDialog: () -> Unit,
    onSettingChanged: (SettingOption, Boolean) -> Unit,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The group title heads the column, so the rows below appear as one section.
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_data_settings_audiobooks))

        // This row takes an action label and callback instead of a checked value, so it shows no
        // switch state; tapping hands control to onShowDarkModeDialog.
        SettingsItem(
            title = stringResource(R.string.dark_mode),
            actionLabel = stringResource(R.string.change),
            onAction = onShowDarkModeDialog
        )

        // Dividers at 20% opacity go only between rows, so five rows get four dividers.
        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        // Each lambda pairs the new switch value with a fixed option, so turning this off calls
        // onSettingChanged(SettingOption.AutomaticWifiDownload, false).
        SettingsItem(
            title = stringResource(R.string.activity_settings_autodownload),
            subtitle = stringResource(R.string.setting_wifi_downloading_audiobooks),
            checked = isAutomaticWifiDownloadEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.AutomaticWifiDownload, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        SettingsItem(
            title = stringResource(R.string.activity_settings_mobile_downloading),
            subtitle = stringResource(R.string.setting_cellular_downloading_audibooks),
            checked = isAutomaticMobileDownloadEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.AutomaticMobileDownload, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        SettingsItem(
            title = stringResource(R.string.activity_settings_mobile_streaming),
            subtitle = stringResource(R.string.setting_cellular_streaming_audiobooks),
            checked = isMobileStreamingEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.MobileStreaming, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        // This last row has no divider after it.
        SettingsItem(
            title = stringResource(R.string.chapter_seekbar_switch),
            subtitle = stringResource(R.string.chapter_seekbar_info),
            checked = isChapterSeekbarEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.ChapterSeekbar, enabled) }
        )
    }
}
