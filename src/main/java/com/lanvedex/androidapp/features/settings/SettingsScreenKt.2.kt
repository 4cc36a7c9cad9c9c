/*
 * Renders a stateless block of playback settings: every shown value comes in as a parameter and
 * every user action leaves through a callback, so the caller owns the state and must pass updated
 * values back for toggles and skip times to change on screen. Toggles report through
 * onSettingChanged with a SettingOption key, and the skip rows ask the caller to open a dialog.
 * Turning volume boost on calls onShowVolumeBoostDialog before the change is reported, while
 * turning it off only reports it.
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

// Lays out the playback settings rows and dividers.
@Composable
private fun PlaybackSettingsBlock(
    isVolumeBoostEnabled: Boolean,
    isPlaybackGesturesEnabled: Boolean,
    isWazeSupported: Boolean,
    isWazeNavigationEnabled: Boolean,
    skipForwardValue: Int,
    skipBackwardValue: Int,
    onSettingChanged: (SettingOption, Boolean) -> Unit,
    onShowSkipDialog: (forward: Boolean) -> Unit,
    onShowVolumeBoostDialog: () -> Unit,
) {
    // Rows stack top to bottom in a fixed order, and each row but the last is followed by a
    // divider.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Playback Settings
        SettingsGroupTitle(text = stringResource(R.string.activity_settings_playback_settings))
        // The checked state shows only the passed-in flag, and the new value goes to
        // onSettingChanged as PlaybackGestures.
        SettingsItem(
            title = stringResource(R.string.gesture_info_title),
            description = stringResource(R.string.gesture_info),
            isChecked = isPlaybackGesturesEnabled,
            onCheckedChange = { onSettingChanged(SettingOption.PlaybackGestures, it) }
        )
        // Every divider is drawn at 20% opacity.
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        // The count is shown as its bare integer, so 15 becomes "15", and a tap asks for the
        // forward dialog by passing true.
        SettingsItem(
            title = stringResource(R.string.activity_settings_forward_skip_time),
            description = stringResource(R.string.setting_forward_skip_time),
            value = skipForwardValue.toString(),
            onClick = { onShowSkipDialog(true) }
        )
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        // A tap asks for the backward dialog by passing false.
        SettingsItem(
            title = stringResource(R.string.activity_settings_backward_skip_time),
            description = stringResource(R.string.setting_backward_skip_time),
            value = skipBackwardValue.toString(),
            onClick = { onShowSkipDialog(false) }
        )
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        // The Waze row and its trailing divider share this check, so an unsupported device gets no
        // doubled divider before volume boost.
        if (isWazeSupported) {
            SettingsItem(
                title = stringResource(R.string.waze_integration),
                description = stringResource(R.string.settings_waze_option),
                isChecked = isWazeNavigationEnabled,
                onCheckedChange = { onSettingChanged(SettingOption.WazeNavigation, it) }
            )
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
        }
        // Volume Boost Setting
        SettingsItem(
            title = stringResource(R.string.volume_boost),
            description = stringResource(R.string.test_out_our_automatic_boosted_volume_feature),
            isChecked = isVolumeBoostEnabled,
            onCheckedChange = {
                if (it) onShowVolumeBoostDialog()
                onSettingChanged(SettingOption.VolumeBoost, it)
            }
        )
    }
}
