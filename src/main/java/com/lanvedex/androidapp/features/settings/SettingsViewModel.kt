/*
 * Backs the settings screen by exposing a StateFlow of SettingsUIState that starts as Loading and
 * becomes Success once saved settings are loaded from CustomerRepository, together with
 * subscription info for logged-in users. Setting and dark-mode changes first apply their side
 * effects, then write through the repository or helper, then reload saved settings. When the state
 * is already Success, a reload replaces only savedSettings. Player and downloader components are
 * notified through their static entry points, analytics go through EventTracker, and one-off UI
 * events go out on a Channel that is closed in onCleared.
 */
package com.lanvedex.androidapp.features.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.base.helpers.DarkModeHelper
import com.lanvedex.base.model.DarkModeOption
import com.lanvedex.base.model.SettingOption
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.services.MediaPlayerService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.round
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
	private val repository: CustomerRepository,
	private val eventTracker: EventTracker,
	private val featureCheck: FeatureCheck,
	private val connectionHelper: ConnectionHelper,
	private val darkModeHelper: DarkModeHelper,
	private val appUtils: AppUtils
) : ViewModel() {

	private val _state = MutableStateFlow<SettingsUIState>(SettingsUIState.Loading)
	internal val state = _state.asStateFlow()

	/**
	 * A default Channel() has no buffer, so send suspends the launching coroutine until the UI
	 * receives the event.
	 */
	internal val event = Channel<SettingsUIEvent>()

	init {
		viewModelScope.launch {
			// Logged-in users load subscription info as well; everyone else gets saved settings
			// with subscriptionInfo left null.
			if (repository.isLoggedIn() && _state.value !is SettingsUIState.Success) {
				getLoggedInInfo()
			} else {
				getSavedSettings()
			}
		}
	}

	fun onSettingsChange(setting: SettingOption, isOn: Boolean? = null, intValue: Int? = null, floatValue: Float? = null) {
		viewModelScope.launch {

			// Handle boolean types; null when the change could not be applied
			val handled = isOn?.let {
				// handled takes the value of this when. The else branch yields Unit, so handled is
				// null only when isOn is null or a branch's last call returns null, as with
				// VolumeBoost when there is no MediaPlayerService instance.
				when (setting) {
					SettingOption.AutomaticWifiDownload, SettingOption.AutomaticMobileDownload -> {
						AudiobookDownloader.settingsChanged(setting.key, it)
					}
					SettingOption.MobileStreaming -> {
						MediaPlayerService.settingsChanged(setting.key, it, connectionHelper.getConnectionType())
					}
					SettingOption.VolumeBoost -> {
						eventTracker.setVolumeBoostSwitchedEvent(it)
						MediaPlayerService.getInstance()?.setVolumeBoostEnabled(it)
					}
					SettingOption.ChapterSeekbar -> {
						eventTracker.sendTrackScrubSettingEvent(it)
						MediaPlayerReceiver.callSeekBarModeChanged(it)
					}
					SettingOption.PlaybackGestures -> {
						MediaPlayerReceiver.callPlaybackGestureOptionChanged(it)
					}
					else -> {}
				}
			}

			// Handle nonboolean types
			if (handled == null) {
				// For example, SkipForward with intValue 30 and isOn null notifies the receiver,
				// tracks "forward", and then asks the UI to send the seek-interval broadcast.
				intValue?.let {
					when (setting) {
						SettingOption.SkipForward -> {
							MediaPlayerReceiver.callForwardSeekIntervalChanged(it)
							eventTracker.sendSkipTimeChangeEvent("forward", it)
							event.send(SettingsUIEvent.SendSeekIntervalChangedBroadcast)
						}
						SettingOption.SkipBackward -> {
							MediaPlayerReceiver.callBackwardSeekIntervalChanged(it)
							eventTracker.sendSkipTimeChangeEvent("backward",it)
						}
						else -> {}
					}
				}
			}

			// The setting is persisted whether or not a branch above ran, and all three values are
			// passed through unchanged.
			repository.updateSetting(setting, isOn, intValue, floatValue)
			getSavedSettings()
		}
	}

	fun onVolumeBoostIncrease(value: Float) {
		// The value is reported as a percentage, so 1.234f becomes 123.4, which rounds to 123.
		eventTracker.sendVolumeBoostChangedEvent(round(value * 100).toInt())
	}

	private fun getSavedSettings() {
		viewModelScope.launch {
			val settings = repository.getSavedSettings()

			// An existing Success keeps its customer and subscription data and swaps in only the
			// new settings. Any other state gets fresh data with no subscription info.
			_state.update { state ->
				if (state is SettingsUIState.Success) {
					SettingsUIState.Success(state.data.copy(
						savedSettings = settings
					))
				}
				else {
					SettingsUIState.Success(
						SettingsUIData(
							customerId = repository.getCustomerId(),
							isLoggedIn = repository.isLoggedIn(),
							isCreditUser = repository.isCreditUser(),
							appVersion = appUtils.getVersionNameCodeEnv() ?: "",
							subscriptionInfo = null,
							savedSettings = settings,
							canOfferTierChange = featureCheck.shouldOfferTierChange()
						)
					)
				}
			}
		}
	}

	private fun getLoggedInInfo() {
		// Loading is set synchronously, before the launch, so the UI shows progress while the
		// fetch runs.
		_state.update { SettingsUIState.Loading }
		viewModelScope.launch {
			try {
				val result = repository.getSubscriptionInfo()
				val settings = repository.getSavedSettings()

				// Don't proceed if we don't have a result
				if (!result.isSuccess && result.exceptionOrNull() == null) {
					return@launch
				}

				// We have a result
				val subInfo = result.getOrNull()?.subInfo

				_state.update {
					SettingsUIState.Success(
						SettingsUIData(
							customerId = repository.getCustomerId(),
							isLoggedIn = repository.isLoggedIn(),
							isCreditUser = repository.isCreditUser(),
							appVersion = appUtils.getVersionNameCodeEnv() ?: "",
							subscriptionInfo = subInfo,
							savedSettings = settings,
							canOfferTierChange = featureCheck.shouldOfferTierChange()
						)
					)
				}
			} catch (e: Exception) {
				// Any exception from the repository calls lands here, after which the screen falls
				// back to showing saved settings only.
				Logger.e(e)

				// There was an error. Just display saved settings
				getSavedSettings()
			}
		}
	}

	fun onDarkModeOptionChanged(newOption: DarkModeOption) {
		viewModelScope.launch {
			darkModeHelper.setDarkModeOption(newOption)
			getSavedSettings()
		}
	}

	override fun onCleared() {
		// Closing the channel when the ViewModel is cleared ends the UI's collection of events.
		event.close()
		super.onCleared()
	}
}
