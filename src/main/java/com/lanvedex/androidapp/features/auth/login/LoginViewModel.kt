/*
 * Runs a login screen. The state starts as Loading, and init swaps it for Success once
 * customer-service availability has been read from preferences on the IO dispatcher. performLogin
 * gathers device details, hashes the password when the feature check enables it, and calls the
 * repository. It then passes a non-null response to handleLoginUseCase and reports the outcome
 * through eventChannel. Lasting screen data lives in state, while one-off login events go through
 * the channel.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.usecase.HandleLoginUseCase
import com.lanvedex.androidapp.utils.getMd5
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.AuthRepository
import com.lanvedex.base.utils.AppUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val handleLoginUseCase: HandleLoginUseCase,
    private val preferencesManager: PreferencesManager,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val featureCheck: FeatureCheck,
    private val appUtils: AppUtils,
    private val flavorConfig: FlavorConfigInterface,
) : ViewModel() {
    /**
     * Stays Loading until the init coroutine has read the preferences and published Success.
     */
    private val _state = MutableStateFlow<LoginUIState>(LoginUIState.Loading)
    val state: StateFlow<LoginUIState> = _state.asStateFlow()
    /**
     * With the default rendezvous capacity, each send suspends until a collector receives the
     * event.
     */
    val eventChannel = Channel<LoginUIEvent>()

    init {
        viewModelScope.launch {
            _state.update {
                LoginUIState.Success(getCustomerServiceStatus(), flavorConfig.termsOfUseLink, flavorConfig.privacyLink)
            }
        }
    }

    /**
     * The default version is evaluated on every call, and a null version name becomes an empty
     * string.
     */
    fun performLogin(email: String, password: String, version: String = appUtils.getVersionName().orEmpty()) {
        val deviceType = appUtils.getDeviceType()
        val osVersion = appUtils.getOSVersion()
        // The flag is read once, so the password form and alreadyHashed always agree. For example,
        // when it is true the getMd5 value is sent with alreadyHashed = 1.
        val shouldHashPassword = featureCheck.isPasswordHashingEnabled()
        val finalPassword = if (shouldHashPassword) password.getMd5() else password
        viewModelScope.launch {
            eventChannel.send(LoginUIEvent.LoggingIn(LoginProvider.NATIVE))
            // A missing deviceID preference is sent as an empty string.
            val result = repository.performLogin(
                email = email,
                password = finalPassword,
                alreadyHashed = if (shouldHashPassword) 1 else 0,
                deviceId = preferencesManager.getGlobalStringPreference("deviceID").orEmpty(),
                deviceType = deviceType,
                version = version,
                osVersion = osVersion,
            )
            if (result.isSuccess) {
                val loginResponse = result.getOrNull()
                // A success that carries a null response is still reported as a message-less
                // Error.
                if (loginResponse != null) {
                    // Runs before LoggedIn is sent, so the UI hears of the login only after the
                    // response has been handled.
                    handleLoginUseCase(loginResponse, LoginProvider.NATIVE)
                    eventChannel.send(LoginUIEvent.LoggedIn)
                } else {
                    eventChannel.send(LoginUIEvent.Error())
                }
            } else {
                // A failure sends its exception message; a failure with no exception sends Error
                // with no message.
                result.exceptionOrNull()?.let {
                    eventChannel.send(LoginUIEvent.Error(it.message))
                } ?: eventChannel.send(LoginUIEvent.Error())
            }
        }
    }

    private suspend fun getCustomerServiceStatus(): ContactMethodAvailability =
        viewModelScope.async(ioDispatcher) {
            with(preferencesManager) {
                val isPhoneVisible = !featureCheck.shouldHideCSPhone()
                val customerServiceStatus = getGlobalIntPreference("csStatus")
                // A missing chat preference counts as hidden.
                val isChatVisible = getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_CS_CHAT_ENABLED) ?: false
                val chatStatus = getGlobalIntPreference("csStatusChat")
                // Only a status of exactly 1 marks phone or chat as available; any other value
                // gives false.
                ContactMethodAvailability(
                    isPhoneVisible,
                    customerServiceStatus == 1,
                    isChatVisible,
                    chatStatus == 1,
                )
            }
        }.await()
}
