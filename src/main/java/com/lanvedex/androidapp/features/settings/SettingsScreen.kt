/*
 * Renders the settings screen from the view model's state: a loading screen while loading, the
 * full settings UI on success, and nothing for any other state. The customer id, credit flag and
 * app version come with the view model's data, and one-shot view model events are collected to
 * send a broadcast. Every setting
 * change goes to the view model's onSettingsChange, after any Waze or volume boost side effect has
 * run. The parent's callbacks are passed through to the UI unchanged.
 */
package com.lanvedex.androidapp.features.settings

import android.content.Intent
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.SettingOption
import kotlinx.coroutines.flow.receiveAsFlow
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
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.SingleChoiceDialog
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.SavedSettings
import com.lanvedex.base.model.SubscriptionInfo
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextButton
import androidx.compose.ui.draw.alpha
import com.lanvedex.base.model.MemberTier
import androidx.compose.ui.unit.em
import com.lanvedex.androidapp.compose.components.SwitchABC
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

@Composable
fun SettingsScreen(
    isEnterpriseAccount: Boolean,
    isInAppPurchasesAvailable: Boolean,
    @StringRes signUpButtonResId: Int?,
    onDataAndPrivacyClick: () -> Unit,
    onLogout: () -> Unit,
    onCustomerServiceClick: () -> Unit,
    onWazeBarRefresh: () -> Unit,
    onVolumeBoostChanged: (volumeBoostBreaksPoint: Float) -> Unit,
    onSignUpButtonClick: () -> Unit,
    onTierChangeClick: () -> Unit,
    isWazeSupported: Boolean,
) {
    val viewModel: SettingsViewModel = hiltViewModel()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Only the seek interval event triggers work here, and every other event is ignored.
    EventEffect(eventFlow = viewModel.event.receiveAsFlow()) { event ->
        when (event) {
            SettingsUIEvent.SendSeekIntervalChangedBroadcast -> {
                val intent = Intent()
                // Any receiver must register this exact action string to hear the change.
                intent.action = "UPDATE_SEEK_INTERVAL"
                context.applicationContext.sendBroadcast(intent)
            }
            else -> {}
        }
    }

    when (val currentState = state) {
        is SettingsUIState.Loading -> {
            LoadingScreen()
        }
        is SettingsUIState.Success -> {
            val isLoggedIn = currentState.data.isLoggedIn
            val subscriptionInfo = currentState.data.subscriptionInfo
            val savedSettings = currentState.data.savedSettings
            val canTierChange = currentState.data.canOfferTierChange
            // A null subscriptionInfo counts as false, so only available in-app purchases can turn
            // this on. The result is passed to the UI as isInAppPurchasesAvailable.
            val showHamburgerNavigation = isInAppPurchasesAvailable || subscriptionInfo?.isAndroidSubscription ?: false
            // The manage button is hidden for subscriptions that were not bought through Android
            val buttonResourceId =
                if (signUpButtonResId == R.string.manage &&
                    currentState.data.subscriptionInfo?.isAndroidSubscription == false
                ) {
                    // The button is dropped only when isAndroidSubscription is explicitly false.
                    // If subscriptionInfo is null, null == false is false, so the manage button
                    // still shows.
                    null
                } else {
                    signUpButtonResId
                }

            SettingsUI(
                customerId = currentState.data.customerId,
                isLoggedIn = isLoggedIn,
                subscriptionInfo = subscriptionInfo,
                savedSettings = savedSettings,
                canOfferTierChange = canTierChange,
                isEnterpriseAccount = isEnterpriseAccount,
                isCreditUser = currentState.data.isCreditUser,
                isInAppPurchasesAvailable = showHamburgerNavigation,
                isWazeSupported = isWazeSupported,
                signUpButtonResId = buttonResourceId,
                appVersion = currentState.data.appVersion,
                onSettingChanged = { setting, checked, intSetting, float ->
                    if (setting == SettingOption.WazeNavigation) {
                        // The Waze toggle refreshes the bar first, and the change still reaches
                        // onSettingsChange below.
                        onWazeBarRefresh()
                    } else if (setting == SettingOption.VolumeBoostAmount && float != null) {
                        // The comparison uses the saved value from the state that composed this
                        // lambda. For example, if 1.5 is saved, moving to 2.0 calls
                        // onVolumeBoostIncrease(2.0) and then onSettingsChange. Lowering to 1.0
                        // skips the increase call.
                        val currentVolumeBoostSavedValue =
                            (currentState as SettingsUIState.Success).data.savedSettings.volumeBoosterValue
                        if (float > currentVolumeBoostSavedValue) {
                            viewModel.onVolumeBoostIncrease(float)
                        }
                    }
                    viewModel.onSettingsChange(setting, checked, intSetting, float)
                },
                onDataAndPrivacyClick = onDataAndPrivacyClick,
                onLogout = onLogout,
                onCustomerServiceClick = onCustomerServiceClick,
                onVolumeBoostChanged = onVolumeBoostChanged,
                onSignUpButtonClick = onSignUpButtonClick,
                onTierChangeClick = onTierChangeClick,
                onDarkModeOptionChanged = { newOption ->
                    viewModel.onDarkModeOptionChanged(newOption)
                },
            )
        }
        else -> {
            // DO NOTHING
        }
    }
}

/*
 * Renders the settings screen from a SavedSettings snapshot. Each toggle and skip value is copied
 * into local Compose state so a switch responds at once, and every change is also reported upward
 * through the callbacks. Local copies are keyed on their SavedSettings field, so when the caller
 * supplies a different saved value the copy resets to it. Boolean flags set by the blocks below
 * open the logout, volume boost, skip interval and dark mode dialogs. The scrolling column then
 * stacks customer service, subscription status, playback, audiobook, privacy and version sections.
 */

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
            message = stringResource(R.string.confirm_logout),
            buttonTextList = listOf(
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
            message = stringResource(R.string.test_out_our_automatic_boosted_volume_feature),
            buttonTextList = listOf(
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
            content = {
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
            optionsList = listOf(
                stringResource(R.string.system),
                stringResource(R.string.on_capital),
                stringResource(R.string.off_capital)
            ),
            initialOption = savedSettings.darkModeOption.intValue,
            onOptionChanged = { onDarkModeOptionChanged(DarkModeOption.getByValue(it)) },
            onDismissRequest = { showDarkModeDialog = false })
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
                    // showInstacredit is true only for a non-enterprise account where in-app
                    // purchases are unavailable; an enterprise account, or one with purchases
                    // available, gets false.
                    SubscriptionStatusBlock(canOfferTierChange = canOfferTierChange,
                        isEnterpriseAccount = isEnterpriseAccount,
                        isCreditUser = isCreditUser,
                        showInstacredit = !isEnterpriseAccount && !isInAppPurchasesAvailable,
                        isInstacreditEnabled = instacreditEnabled,
                        signUpButtonResId = signUpButtonResId,
                        subscriptionInfo = subscriptionInfo,
                        onTierChangeClick = onTierChangeClick,
                        onSignUpButtonClick = onSignUpButtonClick,
                        onLogout = { showLogoutDialog = true },
                        customerId = customerId,
                        onSettingChanged = { option, isEnabled ->
                            instacreditEnabled = isEnabled
                            onSettingChanged(option, isEnabled, null, null)
                        })
                }

                isLoggedIn -> {
                    // This logout path calls onLogout directly, without the confirmation dialog
                    // used by the subscription block.
                    SubscriptionStatusErrorBlock(logout = onLogout)
                }
            }

            // Toggles update their local copy, then every option is forwarded unchanged. Options
            // not matched in the when are forwarded without touching local state.
            PlaybackSettingsBlock(isVolumeBoostEnabled = volumeBoostEnabled,
                isPlaybackGesturesEnabled = playbackGesturesEnabled,
                isWazeSupported = isWazeSupported,
                isWazeNavigationEnabled = wazeNavigationEnabled,
                skipForwardValue = forwardSkipValue,
                skipBackwardValue = backwardSkipValue,
                onSettingChanged = { option, isEnabled ->
                    when (option) {
                        SettingOption.VolumeBoost -> volumeBoostEnabled = isEnabled
                        SettingOption.PlaybackGestures -> playbackGesturesEnabled = isEnabled
                        SettingOption.WazeNavigation -> wazeNavigationEnabled = isEnabled
                        else -> {}
                    }
                    onSettingChanged(option, isEnabled, null, null)
                },
                onShowSkipDialog = { isForward -> isEditForward = isForward; showSkipDialog = true },
                onShowVolumeBoostDialog = { showVolumeBoostDialog = true })

            // Follows the same pattern as the playback block: update the matching local copy, then
            // forward, with dark mode handled by opening its own dialog.
            AudiobooksSettingsBlock(isAutomaticWifiDownloadEnabled = automaticWifiDownloadEnabled,
                isAutomaticMobileDownloadEnabled = automaticMobileDownloadEnabled,
                isMobileStreamingEnabled = mobileStreamingEnabled,
                isChapterSeekbarEnabled = chapterSeekbarEnabled,
                onShowDarkModeDialog = { showDarkModeDialog = true },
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
            subscriptionInfo?.let { DataAndPrivacyBlock(onClick = onDataAndPrivacyClick) }

            // The version line comes after all setting sections and just before the bottom spacer
            // in the scrolling column.
            VersionContainer(appVersion)
            SpacerMiniPlayer()
        }
    }
}

/*
 * Draws a full-width, 84dp-tall tappable bar in the theme's background colour and passes each tap
 * to the caller's callback.
 */

@Composable
private fun CustomerServiceContainer(onClick: () -> Unit) {
    // Clickable comes first in the modifier chain, so its tap area covers the whole bar that
    // height and fillMaxWidth set.
    Surface(
        modifier = Modifier
            .clickable { onClick() }
            .height(84.dp)
            .fillMaxWidth()
            .background(Theme.colors.background),
    ) {
    }
}

/*
 * Builds the subscription status section of the settings screen as a column of rows separated by
 * faint dividers. Rows are chosen from the caller's flags and the member tier parsed from the
 * subscription info. Every user action leaves through the callbacks, and the only state kept here
 * is the remembered tier.
 */

@Composable
private fun SubscriptionStatusBlock(
    customerId: String,
    isInstacreditEnabled: Boolean,
    isEnterpriseAccount: Boolean,
    isCreditUser: Boolean,
    showInstacredit: Boolean,
    canOfferTierChange: Boolean,
    signUpButtonResId: Int?,
    subscriptionInfo: SubscriptionInfo,
    onSettingChanged: (SettingOption, Boolean) -> Unit,
    onLogout: () -> Unit,
    onSignUpButtonClick: () -> Unit,
    onTierChangeClick: () -> Unit,
) {
    // The tier is resolved again whenever the subscription's selectsType changes
    val currentTier = remember(subscriptionInfo.selectsType) { MemberTier.fromString(subscriptionInfo.selectsType) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The account status row shows a filled sign-up button only when signUpButtonResId is
        // non-null, and passes that id to the button content. A null displayStatus shows as empty
        // text.
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_subsciption_status))
        SettingsItem(
            title = stringResource(R.string.account_status) ,
            button = {
                signUpButtonResId?.let {
                    Button(
                        modifier = Modifier,
                        onClick = onSignUpButtonClick,
                        shape = RoundedCornerShape(5.dp),
                    ) {
                        SignUpButtonContent(it)
                    }
                }
            },
            settingValue = subscriptionInfo.displayStatus ?: ""
        )
        // The tier row needs both a parsed tier other than None and the caller's permission to
        // offer a change. Its title is formatted with the enum constant's name, so a Club tier
        // puts "Club" into the tier_member string.
        if (currentTier != MemberTier.None && canOfferTierChange) {
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(R.string.tier_member, currentTier.name),
                button = {
                    Button(
                        modifier = Modifier,
                        onClick = onTierChangeClick,
                        shape = RoundedCornerShape(5.dp),
                    ) {
                        TierChangeButtonContent()
                    }
                }
            )
        }
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        SettingsItem(
            title = stringResource(R.string.activity_settings_id),
            settingValue = customerId
        )
        // Credit rows appear only for credit users who are not on the Club tier. For example, a
        // credit user on a non-Club tier with a null numCredits sees "0", and a null
        // nextBillingDate shows as empty text.
        if (isCreditUser && currentTier != MemberTier.Club) {
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(
                    if (isEnterpriseAccount) {
                        R.string.activity_settings_book_available
                    } else {
                        R.string.activity_settings_credits_available
                    }
                ),
                settingValue = (subscriptionInfo.numCredits ?: 0).toString()
            )
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(R.string.activity_settings_next_credit),
                settingValue = subscriptionInfo.nextBillingDate ?: ""
            )
        }
        // This divider is drawn in every case and separates the rows above from the instacredit
        // toggle or from logout.
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        if (showInstacredit && currentTier != MemberTier.Club) {
            val instacreditOption = stringResource(R.string.settings_instacredit_option)
            // The callback is remembered with onSettingChanged as its key, so the wrapping lambda
            // is rebuilt only when the caller passes a different callback. The toggle always
            // reports SettingOption.InstaCredit together with the new checked value.
            SettingsItem(
                title = stringResource(R.string.instacredit),
                description = instacreditOption,
                isChecked = isInstacreditEnabled,
                onCheckedChange = remember(onSettingChanged) { { checked -> onSettingChanged(SettingOption.InstaCredit, checked) }}
            )
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
        }
        // Logout is always the last row. It uses a text button rather than the filled buttons used
        // above.
        SettingsItem(
            title = stringResource(R.string.logout),
            button = {
                TextButton(
                    modifier = Modifier,
                    onClick = onLogout
                ) {
                    LogoutButtonContent()
                }
            }
        )
    }
}

/**
 * Label of the account status button; the caller picks the string for the account state.
 */
@Composable
private fun SignUpButtonContent(@StringRes textResId: Int) {
    Text(stringResource(textResId), style = Theme.typography.bold)
}

@Composable
private fun TierChangeButtonContent() {
    Text(stringResource(R.string.change), style = Theme.typography.bold)
}

/**
 * Styled like the logout button of the error block.
 */
@Composable
private fun LogoutButtonContent() {
    Text(stringResource(R.string.logout), style = Theme.typography.bold, color = Theme.colors.textPurple)
}

/*
 * Renders the audiobook part of the settings screen as a stateless column. The caller passes in
 * each toggle's current value and two callbacks. Rows hold no state of their own and report user
 * actions back through those callbacks. The dark mode row only triggers onShowDarkModeDialog. The
 * four switch rows all go through onSettingChanged, each tagged with its own SettingOption.
 */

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
            settingValue = stringResource(R.string.change),
            onValueClick = onShowDarkModeDialog
        )

        // Dividers at 20% opacity go only between rows, so five rows get four dividers.
        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        // Each lambda pairs the new switch value with a fixed option, so turning this off calls
        // onSettingChanged(SettingOption.AutomaticWifiDownload, false).
        SettingsItem(
            title = stringResource(R.string.activity_settings_autodownload),
            description = stringResource(R.string.setting_wifi_downloading_audiobooks),
            isChecked = isAutomaticWifiDownloadEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.AutomaticWifiDownload, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        SettingsItem(
            title = stringResource(R.string.activity_settings_mobile_downloading),
            description = stringResource(R.string.setting_cellular_downloading_audibooks),
            isChecked = isAutomaticMobileDownloadEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.AutomaticMobileDownload, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        SettingsItem(
            title = stringResource(R.string.activity_settings_mobile_streaming),
            description = stringResource(R.string.setting_cellular_streaming_audiobooks),
            isChecked = isMobileStreamingEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.MobileStreaming, enabled) }
        )

        HorizontalDivider(modifier = Modifier.alpha(0.2f))

        // This last row has no divider after it.
        SettingsItem(
            title = stringResource(R.string.chapter_seekbar_switch),
            description = stringResource(R.string.chapter_seekbar_info),
            isChecked = isChapterSeekbarEnabled,
            onCheckedChange = { enabled -> onSettingChanged(SettingOption.ChapterSeekbar, enabled) }
        )
    }
}

/*
 * Renders the Data and Privacy section of the settings screen in Compose. DataAndPrivacyBlock
 * stacks a shared group header above a text button in a top-aligned column. The header is a
 * full-width grey row showing the title in uppercase. Neither composable holds state, so all
 * behaviour comes from the caller's callback.
 */

/**
 * The caller decides what a tap does, because onClick is handed to the button unchanged.
 */
@Composable
private fun DataAndPrivacyBlock(onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_data_and_privacy))
        TextButton(
            onClick = onClick,
            content = { Text(stringResource(R.string.activity_settings_data_and_privacy_button)) },
        )
    }
}

@Composable
private fun SettingsGroupTitle(title: String) {
    // The fixed 60dp height and vertical centring keep every group header the same size whatever
    // the title's length.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(Theme.colors.backgroundGrey),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            // uppercase() is locale-independent (Locale.ROOT)
            text = title.uppercase(),
            modifier = Modifier.padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = Theme.dimensions.paddingXXSmall
            ),
            color = Theme.colors.text,
            style = Theme.typography.heading5,
        )
    }
}

/*
 * Shows a subscription status block in the settings screen for when that status is unavailable: a
 * group title, a grey error message, a faint divider, then a logout row. The block holds no state
 * and leaves logout behaviour to the caller's callback.
 */

@Composable
private fun SubscriptionStatusErrorBlock(
    logout: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_subsciption_status))
        Text(
            stringResource(R.string.something_went_wrong_subscription_status),
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            color = Theme.colors.textGrey,
            style = Theme.typography.bold
        )
        // Alpha 0.2f draws the divider at 20% opacity, separating the error text from the logout
        // row.
        HorizontalDivider(modifier = Modifier.alpha(0.2f))
        // Each tap on the button inside button calls logout directly, with nothing in
        // between.
        SettingsItem(
            title = stringResource(R.string.logout), button = {
                TextButton(
                    onClick = logout
                ) {
                    // Purple bold text marks the label as an action, unlike the grey error message
                    // above.
                    Text(
                        stringResource(R.string.logout), style = Theme.typography.bold, color = Theme.colors.textPurple
                    )
                }
            })
    }
}

/*
 * Renders a stateless block of playback settings: every shown value comes in as a parameter and
 * every user action leaves through a callback, so the caller owns the state and must pass updated
 * values back for toggles and skip times to change on screen. Toggles report through
 * onSettingChanged with a SettingOption key, and the skip rows ask the caller to open a dialog.
 * Turning volume boost on calls onShowVolumeBoostDialog before the change is reported, while
 * turning it off only reports it.
 */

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
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_playback_settings))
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
            settingValue = skipForwardValue.toString(),
            onValueClick = { onShowSkipDialog(true) }
        )
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        // A tap asks for the backward dialog by passing false.
        SettingsItem(
            title = stringResource(R.string.activity_settings_backward_skip_time),
            description = stringResource(R.string.setting_backward_skip_time),
            settingValue = skipBackwardValue.toString(),
            onValueClick = { onShowSkipDialog(false) }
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

/*
 * Lays out one settings row, with the title and optional description stacked on the left and the
 * optional value, switch and button in a row on the right. A tap anywhere on the row toggles the
 * switch when it has both a state and a handler. Otherwise the tap goes to the value's click
 * handler. The row's checked state always comes from the caller, so a toggle only shows once the
 * caller passes the new isChecked back in.
 */

// Draws one settings row: a title with an optional description, an optional
// value, an optional switch and an optional trailing button.
@Composable
private fun SettingsItem(
    title: String,
    description: String? = null,
    isChecked: Boolean? = null,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    button: (@Composable () -> Unit)? = null,
    settingValue: String? = null,
    onValueClick: (() -> Unit)? = null,
) {
    // A row that has only a button or plain text gets no row-level click, because neither handler
    // is set.
    val isClickable = onCheckedChange != null || onValueClick != null
    val onClick: () -> Unit = {
        when {
            // Sends the inverse of the current state, so a row showing true reports false. With a
            // handler but a null isChecked, the tap falls through to onValueClick, and nothing
            // happens if that is null too.
            isChecked != null && onCheckedChange != null -> onCheckedChange(!isChecked)
            else -> onValueClick?.invoke()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = isClickable, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fill = false lets this column shrink to its text instead of taking the whole remaining
        // width.
        Column(
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .weight(1f, fill = false),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = Theme.colors.text,
                style = Theme.typography.heading8,
            )
            if (description != null) {
                Text(
                    text = description,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Theme.colors.textGrey,
                    lineHeight = 1.2.em,
                    style = Theme.typography.bold,
                )
            }
        }
        Column(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The value has its own clickable, so tapping the value runs onValueClick through
                // this inner modifier. The primary colour marks the value as tappable only when a
                // handler exists.
                settingValue?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .clickable(enabled = onValueClick != null) {
                                onValueClick?.invoke()
                            }
                            .padding(Theme.dimensions.paddingXSmall),
                        color = if (onValueClick != null) Theme.colors.primary else Theme.colors.text,
                        style = Theme.typography.heading8,
                    )
                }
                if (isChecked != null) {
                    // The switch passes on the value it requests. Without onCheckedChange the
                    // switch stays at isChecked.
                    SwitchABC(isChecked, { onCheckedChange?.invoke(it) })
                }
                // The button is drawn last, to the right of the value and the switch.
                if (button != null) {
                    button()
                }
            }
        }
    }
}

/*
 * Shows the app version as one centred label and previews the full settings content with default
 * state; the remaining helpers read or overwrite Compose state holders, and such writes make
 * readers of those holders recompose.
 */

// This file holds one section of the settings screen's top-level functions:
// a centred version label row, a preview wrapper, and small helpers that write
// values into settings state holders.

@Composable
private fun VersionContainer(
    appVersion: String,
) {
    // Full width with Center arrangement keeps the label horizontally centred whatever its length.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // Only vertical padding is applied, so a long version string can reach the row edges.
        Text(
            modifier = Modifier
                .padding(
                    vertical = Theme.dimensions.paddingXSmall,
                ),
            text = appVersion,
            style = Theme.typography.labelMedium
        )
    }
}

@Preview
@Composable
private fun SettingsScreenPreview() {
    AudiobooksAppTheme {
        // Empty lambdas make every action do nothing in the preview.
        SettingsScreen(false, false, null, {}, {}, {}, {}, {}, {}, {}, false)
    }
}

/**
 * Reading value inside a composable subscribes that composable to later changes of the holder.
 */
private fun settingsScreenState(state: State<SettingsUIState>): SettingsUIState = state.value

private fun setSettingsUiIntA(
    state: MutableIntState,
    value: Int
) {
    // intValue stores the primitive Int without boxing it.
    state.intValue = value
}

private fun setSettingsUiIntB(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setSettingsUiFloat(
    state: MutableFloatState,
    value: Float
) {
    // floatValue likewise stores the primitive without boxing.
    state.floatValue = value
}
