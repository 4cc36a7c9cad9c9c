/*
 * Renders the settings screen from the view model's state: a loading screen while loading, the
 * full settings UI on success, and nothing for any other state. App-wide values are read once per
 * composition, and one-shot view model events are collected to send a broadcast. Every setting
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
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.model.SettingOption
import kotlinx.coroutines.flow.receiveAsFlow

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
    // remember keeps these values across recompositions, so later changes to them are not shown
    // until the composable leaves and re-enters composition.
    val version = remember { AudiobooksApp.instance.version }
    // A null customer id becomes an empty string.
    val userId = remember { AudiobooksApp.instance.customerId.orEmpty() }
    val isCreditUser = remember { AudiobooksApp.instance.isCreditUser }
    val context = LocalContext.current

    // Only the seek interval event triggers work here, and every other event is ignored.
    EventEffect(flow = viewModel.event.receiveAsFlow()) { event ->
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
            // this on. The result is passed to the UI as isFirebaseAuthenticatedUser.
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
                customerId = userId,
                isLoggedIn = isLoggedIn,
                subscriptionInfo = subscriptionInfo,
                savedSettings = savedSettings,
                canTierChange = canTierChange,
                isEnterpriseAccount = isEnterpriseAccount,
                isCreditUser = isCreditUser,
                isFirebaseAuthenticatedUser = showHamburgerNavigation,
                isWazeSupported = isWazeSupported,
                signUpButtonResId = buttonResourceId,
                appVersion = version,
                onSettingsChange = { setting, checked, intSetting, float ->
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
                onThemeChanged = { newOption ->
                    viewModel.onDarkModeOptionChanged(newOption)
                },
            )
        }
        else -> {
            // DO NOTHING
        }
    }
}
