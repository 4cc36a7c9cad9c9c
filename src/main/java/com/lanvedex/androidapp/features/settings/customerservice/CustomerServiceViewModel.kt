/*
 * Drives the customer service screen by loading contact methods into a StateFlow and turning taps
 * into tracked analytics events. fetchStatus sets Loading, then replaces it with Success or Error,
 * and both carry the app version string. Email and call taps send CustomerServiceEvent values
 * through a channel the UI must collect. Chat taps start a chat directly with the customer id and
 * device id. All work runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import android.content.pm.PackageManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.repository.CustomerServiceRepository
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.cschat.ChatService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CustomerServiceViewModel @Inject constructor(
	private val repository: CustomerServiceRepository,
	private val preferences: PreferencesManager,
	private val flavorConfig: FlavorConfigInterface,
	private val getDeviceIdUseCase: GetDeviceIdUseCase,
	private val appUtils: AppUtils,
	private val customerRepository: CustomerRepository,
	private val eventTracker: EventTracker,
	private val chatService: ChatService
) : ViewModel() {
	
	private val _state = MutableStateFlow<CustomerServiceUIState>(CustomerServiceUIState.Loading)
	val state: StateFlow<CustomerServiceUIState> = _state.asStateFlow()
	
	/**
	 * A default Channel is rendezvous, so each send suspends until the UI receives the event, and
	 * each event goes to a single receiver instead of being kept like state.
	 */
	internal val event = Channel<CustomerServiceEvent>()
	
	fun onInitialize() {
		// Only a loaded Success skips fetching; Loading and Error both start a new request, so
		// re-entering after an error retries.
		if (state.value is CustomerServiceUIState.Success) return
		fetchStatus()
	}
	
	private fun fetchStatus() {
		// Resetting to Loading first means a retry from Error drops the old message before the new
		// result arrives.
		_state.value = CustomerServiceUIState.Loading
		viewModelScope.launch {
			repository.getCustomerServiceStatus()
				.onSuccess { contactMethods ->
					_state.value = CustomerServiceUIState.Success(
						contactMethods = contactMethods,
						appVersion = appUtils.getVersionNameCodeEnv() ?: ""
					)
				}
				.onFailure { error ->
					_state.value = CustomerServiceUIState.Error(
						message = error.message ?: "",
						appVersion = appUtils.getVersionNameCodeEnv() ?: ""
					)
				}
		}
	}
	
	fun onEmailClicked() {
		viewModelScope.launch {
			eventTracker.sendCustomerServiceTapEvent("email")
			// Expects "manufacturer/model"; for example "Acme/X1" gives "Acme" and "X1", while a
			// value with no slash leaves the model empty through getOrNull.
			val device = appUtils.getDeviceType().split('/')
			val version = appUtils.getVersionName()
			val os = appUtils.getOSVersion()
			// Logged-out users get no customer id line; otherwise the id is added to the email
			// body on its own line.
			val customer = when {
				!customerRepository.isLoggedIn() -> ""
				else -> "\nCustomer Id: " + customerRepository.getCustomerId()
			}
			val deviceManufacturer = device.getOrNull(0) ?: ""
			val deviceModel = device.getOrNull(1) ?: ""
			val other =
				"\n\nApp Version: $version\nOS Version: $os$customer\nDevice Manufacturer: $deviceManufacturer\nDevice Model: $deviceModel"
			event.send(
				CustomerServiceEvent.SendEmail(
					emailAddress = flavorConfig.customerSupportEmail,
					subject = "Android Customer Support",
					body = other
				)
			)
		}
	}
	
	fun onChatClicked() {
		viewModelScope.launch {
			eventTracker.sendChatTappedEvent()
			eventTracker.sendCustomerServiceTapEvent("chat")
			// The customer id is passed to the chat as its name.
			val name = customerRepository.getCustomerId()
			val deviceId = getDeviceIdUseCase()
			chatService.startChat(name, deviceId)
		}
	}
	
	fun onCallClicked() {
		viewModelScope.launch {
			eventTracker.sendCustomerServiceTapEvent("call")
			val isTelephony = appUtils.isSystemFeatureAvailable(PackageManager.FEATURE_TELEPHONY)
			val loginTextActionValue = preferences.getGlobalStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_SERVICE_CALL_NUMBER)
			event.send(
				CustomerServiceEvent.MakeCall(
					isPhoneAvailable = isTelephony,
					phoneNumber = when {
						// A number is offered only to logged-in users who have a non-empty stored
						// number; otherwise phoneNumber is null.
						!customerRepository.isLoggedIn() -> null
						else -> loginTextActionValue.takeIf { !it.isNullOrEmpty() }
					}
				)
			)
		}
	}
}
