/*
 * Drives a native email-and-password sign-up screen: it holds the screen state in a StateFlow and
 * sends one-off UI events (email, call, success, failure) through a Channel. Typing revalidates
 * the email and password into the state. Tapping sign-up checks both again, encrypts the email,
 * hashes the password, calls the sign-up service, and on success logs in at once and passes the
 * result to the login use case. The init block reads stored support-status preferences to decide
 * which contact options appear, and the contact handlers record a tracking event before acting.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.auth.login.ContactMethodAvailability
import com.lanvedex.androidapp.usecase.GetAppVersionUseCase
import com.lanvedex.androidapp.usecase.HandleLoginUseCase
import com.lanvedex.androidapp.utils.AESEncryption
import com.lanvedex.androidapp.utils.getMd5
import com.lanvedex.androidapp.utils.isValidEmail
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.SignUpService
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.AuthRepository
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.cschat.ChatService
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NativeSignUpViewModel @Inject constructor(
    private val service: SignUpService,
    private val authRepository: AuthRepository,
    private val handleLoginUseCase: HandleLoginUseCase,
    private val preferencesManager: PreferencesManager,
    private val featureCheck: FeatureCheck,
    private val appUtils: AppUtils,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
    private val getAppVersionUseCase: GetAppVersionUseCase,
    private val customerRepository: CustomerRepository,
    private val logger: Logger,
    private val eventTracker: EventTracker,
    private val flavorConfig: FlavorConfigInterface,
    private val chatService: ChatService,

): ViewModel() {

    /**
     * Every flag starts false and the text fields start empty until the init coroutine fills in
     * contact availability; the links and the audio flag come from the flavor config.
     */
    private val _state = MutableStateFlow(NativeSignUpUIState(
        email = "",
        password = "",
        isEmailValid = false,
        isPasswordValid = false,
        isLoading = false,
        shouldShowEmailButton = false,
        contactMethodAvailability = ContactMethodAvailability(
            showCall = false,
            customerServiceAvailable = false,
            showChat = false,
            customerServiceChatAvailable = false,
        ),
        termsOfServiceLink = flavorConfig.termsOfUseLink,
        privacyPolicyLink = flavorConfig.privacyLink,
        isAudioLibros = flavorConfig.isAudioLibros
    ))
    val state: StateFlow<NativeSignUpUIState> = _state.asStateFlow()

    /**
     * Created with no capacity, so each send suspends until the screen receives the event.
     */
    val event = Channel<NativeSignUpUIEvent>()

    init {
        // Determine which customer-support contact options can be shown
        viewModelScope.launch {
            val csStatus = preferencesManager.getGlobalIntPreference("csStatusChat")
            val shouldShowCSChat = featureCheck.shouldShowCSChat()
            val csStatusDeprecated = preferencesManager.getGlobalIntPreference("csStatus")

            // showCall stays true unless the phone option is hidden or both preferences read 0;
            // for example, hide false, csStatusDeprecated 0 and csStatus 2 gives true. The email
            // button and chat availability both need csStatus == 1, and showChat also needs the
            // chat feature check.
            _state.update {
                it.copy(
                    shouldShowEmailButton = csStatus == 1,
                    contactMethodAvailability = ContactMethodAvailability(
                        showCall = !featureCheck.shouldHideCSPhone() && (csStatusDeprecated != 0 || csStatus != 0),
                        customerServiceAvailable = csStatusDeprecated == 1,
                        showChat = csStatus == 1 && shouldShowCSChat,
                        customerServiceChatAvailable = csStatus == 1,
                    )
                )
            }
        }
    }

    fun onEmailChanged(newEmail: String) {
        viewModelScope.launch {
            // Validity is recomputed on every change, so the state flag always matches the current
            // text.
            _state.update { it.copy(email = newEmail, isEmailValid = newEmail.isValidEmail()) }
        }
    }

    fun onPasswordChanged(newPassword: String) {
        viewModelScope.launch {
            _state.update { it.copy(password = newPassword, isPasswordValid = validatePassword(newPassword)) }
        }
    }

    fun onSignUpClicked() {
        // Takes a snapshot of the current state; signUpFree validates the values again.
        signUpFree(state.value.email, state.value.password)
    }

    fun onEmailClicked() {
        viewModelScope.launch {
            eventTracker.sendSignInEmailTappedEvent()
            val appVersion = getAppVersionUseCase.invoke()
            val osVersion = appUtils.getOSVersion()
            val customerId = customerRepository.getCustomerId()
            val manufacturer = appUtils.getDeviceManufacturer()
            val model = appUtils.getDeviceModel()
            val body = "\n\nApp Version: $appVersion" +
                    "\nOS Version: $osVersion" +
                    "\nCustomer Id: $customerId" +
                    "\nDevice Manufacturer: $manufacturer" +
                    "\nDevice Model: $model"
            val event = NativeSignUpUIEvent.SendEmail(
                emailTo = flavorConfig.customerSupportEmail,
                subject = "Android Customer Support",
                body = body
            )
            // The qualified this is needed because the local val named event shadows the channel
            // property.
            this@NativeSignUpViewModel.event.send(event)
        }
    }

    fun onChatClicked() {
        viewModelScope.launch {
            eventTracker.sendSignInChatTappedEvent()
            presentChat()
        }
    }

    fun onCallClicked() {
        viewModelScope.launch {
            eventTracker.sendSignInPhoneTappedEvent()
            val hasTelephoneFeature = appUtils.isSystemFeatureAvailable(PackageManager.FEATURE_TELEPHONY)
            // The number is passed only when the customer is logged in and the stored value is
            // non-empty; otherwise it is null. isPhoneAvailable separately reports whether the
            // device supports telephony.
            val number = preferencesManager.getGlobalStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_SERVICE_CALL_NUMBER)
            event.send(
                NativeSignUpUIEvent.MakeCall(
                    isPhoneAvailable = hasTelephoneFeature,
                    phoneNumber = if (customerRepository.isLoggedIn() && !number.isNullOrEmpty()) number else null
                )
            )
        }
    }

    /**
     * Not a suspend function; it starts the chat with the stored customer id and the current
     * device id.
     */
    private fun presentChat() {
        chatService.startChat(
            customerId = preferencesManager.customerId,
            deviceId = getDeviceIdUseCase(),
        )
    }

    private fun signUpFree(email: String, password: String) {
        viewModelScope.launch {
            val isPasswordValid = validatePassword(password)
            // The stored token is the key used below to encrypt the email.
            val token = preferencesManager.getStringPreference("token") ?: ""

            // The email is checked first, so if both fields are invalid only isEmailValid is set
            // false. Neither early return touches isLoading or sends an event.
            if (!email.isValidEmail()) {
                _state.update {
                    it.copy(isEmailValid = false)
                }
                return@launch
            }
            if (!isPasswordValid) {
                _state.update {
                    it.copy(isPasswordValid = false)
                }
                return@launch
            }

            try {
                // Loading is set only after validation passes and is cleared after the try/catch,
                // on both success and failure.
                _state.update {
                    it.copy(isLoading = true)
                }
                // The sign-up call always sends the encrypted email and an MD5 hash of the
                // password, whatever the hashing feature flag says.
                val encryptedEmail = AESEncryption.encrypt(token, email)
                val md5Password = password.getMd5()

                val response = service.signUpFree(encryptedEmail, md5Password)

                val device = appUtils.getDeviceType()
                val appVersion = appUtils.getVersionName() ?: ""
                val os = appUtils.getOSVersion()
                // The flag becomes 1 or 0 for the login call. With hashing on, the login sends the
                // MD5 password and alreadyHashed = 1; with hashing off, it sends the plain
                // password and 0.
                val isPasswordHashingEnabled = if (featureCheck.isPasswordHashingEnabled()) 1 else 0
                val pw = if (isPasswordHashingEnabled == 1) {
                    password.getMd5()
                } else {
                    password
                }
                // Success needs both isSuccess and non-null data; otherwise the failure message
                // comes from data?.message, or is empty.
                if (response.isSuccess && response.data != null) {
                    // If signup was successful, immediately log in
                    val deviceId = getDeviceIdUseCase() ?: ""
                    val loginResult = authRepository.performLogin(
                        email = email,
                        password = pw,
                        alreadyHashed = isPasswordHashingEnabled,
                        deviceId = deviceId,
                        deviceType = device,
                        version = appVersion, // Use the device's available app version
                        osVersion = os // Use the device's available os version
                    )
                    // loginResult is a Result. A success holding null has no exception, so that
                    // branch sends an empty failure message.
                    if (loginResult.isSuccess) {
                        val loginResponse = loginResult.getOrNull()
                        if (loginResponse != null) {
                            // The login response is handled before SignUpSuccess is sent, so the
                            // session is processed before the screen reacts.
                            handleLoginUseCase(loginResponse, LoginProvider.NATIVE)
                            event.send(NativeSignUpUIEvent.SignUpSuccess)
                        } else {
                            event.send(NativeSignUpUIEvent.SignUpFailed(loginResult.exceptionOrNull()?.message ?: ""))
                        }
                    } else {
                        event.send(NativeSignUpUIEvent.SignUpFailed(loginResult.exceptionOrNull()?.message ?: ""))
                    }
                } else {
                    event.send(NativeSignUpUIEvent.SignUpFailed(response.data?.message ?: ""))
                }
            } catch (e: Exception) {
                // Any exception from encryption, the service or the login is logged and reported
                // to the screen as a failure with an empty message.
                logger.e(e)
                event.send(NativeSignUpUIEvent.SignUpFailed(""))
            }
            // Stop loading
            _state.update {
                // Reached after success, a failure event or a caught exception, so the spinner
                // stops in every case that set it.
                it.copy(isLoading = false)
            }
        }
    }

    private fun validatePassword(password: String): Boolean {
        // Only the length is checked: "abcde" fails and "abcdef" passes. It is shared by
        // onPasswordChanged and signUpFree.
        return password.length >= 6
    }

    override fun onCleared() {
        // Closing ends the screen's collection of events; any later send on the channel would
        // throw.
        event.close()
        super.onCleared()
    }

}
