/*
 * Renders the settings screen from a SavedSettings snapshot. Each toggle and skip value is copied
 * into local Compose state so a switch responds at once, and every change is also reported upward
 * through the callbacks. Local copies are keyed on their SavedSettings field, so when the caller
 * supplies a different saved value the copy resets to it. Boolean flags set by the blocks below
 * open the logout, volume boost, skip interval and dark mode dialogs. The scrolling column then
 * stacks customer service, subscription status, playback, audiobook, privacy and version sections.
 */
package com.lanvedex.androidapp.features.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.SavedSettings
import com.lanvedex.base.model.SettingOption
import com.lanvedex.base.model.SubscriptionInfo

/**
 * Stateless toward its caller: every setting change goes out through onSettingChanged, where a
 * toggle fills the Boolean slot, a skip value the Int slot and the boost amount the Float slot,
 * leaving the others null.
 */
@Composable
internal fun SettingsUI(
    customerId: String,
    isLoggedIn: Boolean,
    subscriptionInfo: SubscriptionInfo?,
    savedSettings: SavedSettings,
    canOfferTierChange: Boolean,
    isEnterpriseAccount: Boolean,
    isCreditUser: Boolean,
    isInAppPurchasesAvailable: Boolean,
    isWazeSupported: Boolean,
    @StringRes signUpButtonResId: Int?,
    appVersion: String,
    onSettingChanged: (SettingOption, Boolean?, Int?, Float?) -> Unit,
    onDataAndPrivacyClick: () -> Unit,
    onLogout: () -> Unit,
    onCustomerServiceClick: () -> Unit,
    onVolumeBoostChanged: (Float) -> Unit,
    onSignUpButtonClick: () -> Unit,
    onTierChangeClick: () -> Unit,
    onDarkModeOptionChanged: (DarkModeOption) -> Unit
) {
    // Keying remember on the saved field keeps a local edit across recompositions and drops it
    // once the caller passes a different value for that field.
    var volumeBoostEnabled by remember(savedSettings.volumeBoost) { mutableStateOf(savedSettings.volumeBoost) }
    var automaticWifiDownloadEnabled by remember(savedSettings.automaticWifiDownload) { mutableStateOf(savedSettings.automaticWifiDownload) }
    var automaticMobileDownloadEnabled by remember(savedSettings.automaticMobileDownload) { mutableStateOf(savedSettings.automaticMobileDownload) }
    var mobileStreamingEnabled by remember(savedSettings.mobileStreaming) { mutableStateOf(savedSettings.mobileStreaming) }
    var playbackGesturesEnabled by remember(savedSettings.playbackGestures) { mutableStateOf(savedSettings.playbackGestures) }
    var chapterSeekbarEnabled by remember(savedSettings.chapterSeekbar) { mutableStateOf(savedSettings.chapterSeekbar) }
    var instacreditEnabled by remember(savedSettings.instacredit) { mutableStateOf(savedSettings.instacredit) }
    var wazeNavigationEnabled by remember(savedSettings.wazeNavigation) { mutableStateOf(savedSettings.wazeNavigation) }

    // Holds seconds, and the skip dialog only recognises 10, 15, 30, 45 and 60.
    var forwardSkipValue by remember(savedSettings.forwardSkipValue) { mutableIntStateOf(savedSettings.forwardSkipValue) }
    var backwardSkipValue by remember(savedSettings.backwardsSkipValue) { mutableIntStateOf(savedSettings.backwardsSkipValue) }
    // The dialog flags are not keyed, so a change in savedSettings leaves an open dialog open.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showVolumeBoostDialog by remember { mutableStateOf(false) }
    // The slider's working fraction is kept apart from the saved value so that cancel and dismiss
    // can restore the saved amount.
    var volumeBoostValue by remember(savedSettings.volumeBoosterValue) { mutableFloatStateOf(savedSettings.volumeBoosterValue) }
    var showSkipDialog by remember { mutableStateOf(false) }
    // Decides which skip value the shared dialog edits; it is set in the same callback that opens
    // the dialog.
    var isEditForward by remember { mutableStateOf(false) }
    // The label order must follow the index-to-seconds mappings in the skip dialog, where position
    // 0 is 10 seconds and position 4 is 60.
    val skipValues = listOf(
        stringResource(R.string.x_seconds, "10"),
        stringResource(R.string.x_seconds, "15"),
        stringResource(R.string.x_seconds, "30"),
        stringResource(R.string.x_seconds, "45"),
        stringResource(R.string.x_seconds, "60")
    )
    var showDarkModeDialog by remember { mutableStateOf(false) }

    // Any button closes the dialog, but only the first one, OK, triggers the logout.
    if (showLogoutDialog) {
        DialogABC(onDismiss = { showLogoutDialog = false },
            title = stringResource(R.string.confirm_logout_title),
            description = stringResource(R.string.confirm_logout),
            buttons = listOf(
                stringResource(R.string.ok),
                stringResource(R.string.cancel)
            ),
            onButtonClick = { index ->
                if (index == 0) {
                    onLogout()
                }
                showLogoutDialog = false
            })
    }

    // Slider moves are previewed live through onVolumeBoostChanged before anything is saved, so
    // every exit path except Save must reset the preview.
    if (showVolumeBoostDialog) {
        // Dismissing behaves like Cancel: the local value and the live preview both return to the
        // saved amount.
        DialogABC(onDismiss = {
                showVolumeBoostDialog = false
                volumeBoostValue = savedSettings.volumeBoosterValue
                onVolumeBoostChanged(savedSettings.volumeBoosterValue)
            },
            title = stringResource(R.string.turn_up_the_volume),
            description = stringResource(R.string.test_out_our_automatic_boosted_volume_feature),
            buttons = listOf(
                stringResource(R.string.save),
                stringResource(R.string.cancel)
            ),
            onButtonClick = { index ->
                if (index == 0) {
                    // Save reports only the fraction and does not reset volumeBoostValue; the
                    // keyed remember picks up the new saved value when the caller supplies it.
                    onSettingChanged(
                        SettingOption.VolumeBoostAmount,
                        null, null,
                        volumeBoostValue
                    )
                    showVolumeBoostDialog = false
                } else {
                    showVolumeBoostDialog = false
                    volumeBoostValue = savedSettings.volumeBoosterValue
                    onVolumeBoostChanged(savedSettings.volumeBoosterValue)
                }
            },
            customDialogContents = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(text = stringResource(R.string.zero_percent), style = Theme.typography.heading6)
                    // The value is a fraction from 0 to 1 that the labels on either side present
                    // as 0% to 100%.
                    Slider(modifier = Modifier.weight(1f),
                        value = volumeBoostValue,
                        onValueChange = {
                            volumeBoostValue = it
                            onVolumeBoostChanged(it)
                        },
                        valueRange = 0f..1f,
                        colors = SliderDefaults.colors(inactiveTrackColor = Theme.colors.grey))
                    Text(text = stringResource(R.string.hundred_percent), style = Theme.typography.heading6)
                    Spacer(modifier = Modifier.width(Theme.dimensions.paddingRegular))
                    Box(modifier = Modifier
                        .size(26.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Theme.colors.primary),
                        contentAlignment = Alignment.Center) {
                        // Converts the fraction to a whole percent, so 0.456 gives 45.6, which
                        // rounds to 46. Math.rint rounds halves to even, so 0.125 gives 12.5,
                        // which shows as 12.
                        Text(text = Math.rint((volumeBoostValue * 100).toDouble()).toInt().toString(),
                            color = Theme.colors.textWhite,
                            style = Theme.typography.heading6)
                    }
                }
            }
        )
    }

    if (showSkipDialog) {
        val title = stringResource(
            if (isEditForward) R.string.skip_forward_dialog_title else R.string.skip_backward_dialog_title
        )

        // Maps the current seconds to a list position. A value outside the five known ones, such
        // as 20, marks the first option, 10 seconds, as selected.
        val selectedOption = when (if (isEditForward) forwardSkipValue else backwardSkipValue) {
            10 -> 0
            15 -> 1
            30 -> 2
            45 -> 3
            60 -> 4
            else -> 0
        }

        // Arguments are positional: title, labels, selected index, selection handler and dismiss
        // handler. The selection handler never clears showSkipDialog; only the dismiss handler
        // does.
        SingleChoiceDialog(title,
            skipValues,
            selectedOption,
            { dialogOption ->
                val selectedNumber = when (dialogOption) {
                    // Reverse mapping from position to seconds. Any index above 3 yields 60.
                    0 -> 10
                    1 -> 15
                    2 -> 30
                    3 -> 45
                    else -> 60
                }

                // The local value is updated before it is reported, so the playback block shows
                // the new interval without waiting for the caller.
                if (isEditForward) {
                    forwardSkipValue = selectedNumber
                } else {
                    backwardSkipValue = selectedNumber
                }

                // Passes the seconds in the Int slot, with the Boolean and Float slots null.
                onSettingChanged(
                    if (isEditForward) SettingOption.SkipForward else SettingOption.SkipBackward,
                    null, selectedNumber, null
                )
            },
            { showSkipDialog = false })
    }

    // There is no local copy here, so the marked option only moves when the caller supplies a
    // savedSettings with a new darkModeOption. The list position is passed to getByValue, so
    // position and DarkModeOption int value are treated as the same number.
    if (showDarkModeDialog) {
        SingleChoiceDialog(
            options = listOf(
                stringResource(R.string.system),
                stringResource(R.string.on_capital),
                stringResource(R.string.off_capital)
            ),
            selectedOption = savedSettings.darkModeOption.intValue,
            onOptionSelected = { onDarkModeOptionChanged(DarkModeOption.getByValue(it)) },
            onDismiss = { showDarkModeDialog = false })
    }

    // Scaffold padding is applied before fillMaxSize and the scroll, so the scrolling area stays
    // inside the insets.
    Scaffold { paddingValues ->
        Column(modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            CustomerServiceContainer(onCustomerServiceClick)

            // Subscription info takes precedence. A logged-in user without it sees the error
            // block, and if neither holds, no subscription section is drawn.
            when {
                subscriptionInfo != null -> {
                    // isUserSubscribed is true only for a non-enterprise account where in-app
                    // purchases are unavailable; an enterprise account, or one with purchases
                    // available, gets false.
                    SubscriptionStatusBlock(canOfferTierChange = canOfferTierChange,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isCreditUser = isCreditUser,
                        isUserSubscribed = !isEnterpriseAccount && !isInAppPurchasesAvailable,
                        instacreditEnabled = instacreditEnabled,
                        signUpButtonResId = signUpButtonResId,
                        subscriptionInfo = subscriptionInfo,
                        onSubscriptionTierChanged = onTierChangeClick,
                        onSubscriptionSignUpButtonClicked = onSignUpButtonClick,
                        onLogoutButtonClicked = { showLogoutDialog = true },
                        customerId = customerId,
                        onInstacreditChanged = { option, isEnabled ->
                            instacreditEnabled = isEnabled
                            onSettingChanged(option, isEnabled, null, null)
                        })
                }

                isLoggedIn -> {
                    // This logout path calls onLogout directly, without the confirmation dialog
                    // used by the subscription block.
                    SubscriptionStatusErrorBlock(onLogoutButtonClicked = onLogout)
                }
            }

            // Toggles update their local copy, then every option is forwarded unchanged. Options
            // not matched in the when are forwarded without touching local state.
            PlaybackSettingsBlock(volumeBoostEnabled = volumeBoostEnabled,
                playbackGesturesEnabled = playbackGesturesEnabled,
                wazeNavigationSupported = isWazeSupported,
                wazeNavigationEnabled = wazeNavigationEnabled,
                forwardSkipValue = forwardSkipValue,
                backwardSkipValue = backwardSkipValue,
                onSettingChanged = { option, isEnabled ->
                    when (option) {
                        SettingOption.VolumeBoost -> volumeBoostEnabled = isEnabled
                        SettingOption.PlaybackGestures -> playbackGesturesEnabled = isEnabled
                        SettingOption.WazeNavigation -> wazeNavigationEnabled = isEnabled
                        else -> {}
                    }
                    onSettingChanged(option, isEnabled, null, null)
                },
                onSkipValueClicked = { isForward -> isEditForward = isForward; showSkipDialog = true },
                onVolumeBoostAmountChanged = { showVolumeBoostDialog = true })

            // Follows the same pattern as the playback block: update the matching local copy, then
            // forward, with dark mode handled by opening its own dialog.
            AudiobooksSettingsBlock(automaticWifiDownloadEnabled = automaticWifiDownloadEnabled,
                automaticMobileDownloadEnabled = automaticMobileDownloadEnabled,
                mobileStreamingEnabled = mobileStreamingEnabled,
                chapterSeekbarEnabled = chapterSeekbarEnabled,
                onSwitchToDarkModeClicked = { showDarkModeDialog = true },
                onSettingChanged = { option, isEnabled ->
                    when (option) {
                        SettingOption.AutomaticWifiDownload -> automaticWifiDownloadEnabled = isEnabled
                        SettingOption.AutomaticMobileDownload -> automaticMobileDownloadEnabled = isEnabled
                        SettingOption.MobileStreaming -> mobileStreamingEnabled = isEnabled
                        SettingOption.ChapterSeekbar -> chapterSeekbarEnabled = isEnabled
                        else -> {}
                    }
                    onSettingChanged(option, isEnabled, null, null)
                })

            // The privacy entry appears only when subscription info exists, regardless of login
            // state.
            subscriptionInfo?.let { DataAndPrivacyBlock(onPrivacyBlockClicked = onDataAndPrivacyClick) }

            // The version line comes after all setting sections and just before the bottom spacer
            // in the scrolling column.
            VersionContainer(appVersion)
            SpacerMiniPlayer()
        }
    }
}
