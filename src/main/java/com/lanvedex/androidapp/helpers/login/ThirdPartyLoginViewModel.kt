/*
 * Runs third-party sign-in with Google and Amazon, trades the provider's token for a backend login
 * through AuthRepository, and publishes progress as AuthUIState on a StateFlow. For Google, the
 * host must call setSignInResultLauncher before a flow starts and pass the activity results to
 * onGoogleOneTapSignInResult or onGoogleLegacySignInResult. One Tap falls back to the legacy
 * sign-in intent when it fails. Amazon results come back through an AuthorizeListener registered
 * on the assisted RequestContext and removed on cancel or when the ViewModel is cleared. The
 * intent in the current state ties each result to its flow: result handlers read it, and when the
 * state is null the Google and Amazon success results are dropped.
 */
package com.lanvedex.androidapp.helpers.login

import dagger.hilt.android.lifecycle.HiltViewModel
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.amazon.identity.auth.device.AuthError
import com.amazon.identity.auth.device.api.Listener
import com.amazon.identity.auth.device.api.authorization.AuthCancellation
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest
import com.amazon.identity.auth.device.api.authorization.ProfileScope
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.usecase.HandleLoginUseCase
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.repository.AuthRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.log.Logger
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Only the RequestContext is given per creation through Factory; Hilt injects every other
 * dependency.
 */
@HiltViewModel(assistedFactory = ThirdPartyLoginViewModel.Factory::class)
class ThirdPartyLoginViewModel @AssistedInject constructor(
    @Assisted private val requestContext: RequestContext,
    @ApplicationContext private val applicationContext: Context,
    private val authRepository: AuthRepository,
    private val handleLoginUseCase: HandleLoginUseCase,
    private val performLogoutUseCase: PerformLogoutUseCase,
    private val appUtils: AppUtils,
    private val getDeviceIdUseCase: GetDeviceIdUseCase,
) : ViewModel() {
    /**
     * Null means no flow is running or the flow was reset; each non-null state carries the intent
     * that later result callbacks reuse.
     */
    private val _state = MutableStateFlow<AuthUIState?>(null)
    val state: StateFlow<AuthUIState?> = _state

    /**
     * If these are read before setSignInResultLauncher, they throw
     * UninitializedPropertyAccessException. The launch blocks catch it, so One Tap falls back to
     * legacy, and legacy then ends in Failure.
     */
    private lateinit var signInOneTapResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var signInLegacyResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Lazy gives one shared instance, so the listener that is unregistered is the same one that
     * was registered.
     */
    private val authorizeListener: AuthorizeListener by lazy { AuthorizeListener(this) }

    /**
     * Only GOOGLE and AMAZON do anything here, and only on the provider side; backend logout is
     * performLogout.
     */
    fun logoutWith(loginProvider: LoginProvider) {
        when (loginProvider) {
            LoginProvider.GOOGLE -> logoutWithGoogle()
            LoginProvider.AMAZON -> logoutWithAmazon()
            else -> {}
        }
    }

    suspend fun performLogout() {
        performLogoutUseCase()
    }

    private suspend fun signInWithToken(
        token: String,
        provider: LoginProvider,
        intent: ThirdPartyLoginIntent,
    ) {
        // The partner name is the enum name in lowercase, so GOOGLE is sent as "google". A missing
        // device id or version is sent as an empty string.
        val result = authRepository.performThirdPartyLogin(
            partnerName = provider.name.lowercase(Locale.ROOT),
            partnerToken = token,
            deviceId = getDeviceIdUseCase() ?: "",
            deviceType = appUtils.getDeviceType(),
            version = appUtils.getVersionName() ?: "",
            osVersion = appUtils.getOSVersion(),
            intent = intent.endpointIntent,
        )

        // A failed result becomes Failure with the exception's message, or an empty reason when
        // there is no message.
        if (result.isFailure) {
            result.exceptionOrNull()?.let { throwable ->
                _state.emit(
                    AuthUIState.Failure(
                        intent = intent,
                        reason = throwable.message ?: ""
                    )
                )
            } ?: run {
                _state.emit(
                    AuthUIState.Failure(
                        intent = intent,
                        reason = ""
                    )
                )
            }
            return
        }
        // A success that holds no value is still treated as Failure.
        val response = result.getOrNull() ?: run {
            _state.emit(
                AuthUIState.Failure(
                    intent = intent,
                    reason = ""
                )
            )
            return
        }
        // The login is handled before Success is emitted, so observers only see Success once
        // handleLoginUseCase has returned. Success carries the account status when subInfo is
        // present, plus the provider token.
        handleLoginUseCase(response, provider)
        _state.emit(AuthUIState.Success(intent, response.subInfo?.accountStatus, token))
    }

    fun setSignInResultLauncher(
        oneTapLauncher: ActivityResultLauncher<IntentSenderRequest>,
        legacyLauncher: ActivityResultLauncher<IntentSenderRequest>,
    ) {
        signInOneTapResultLauncher = oneTapLauncher
        signInLegacyResultLauncher = legacyLauncher
    }

    fun startGoogleOneTapSignIn(intent: ThirdPartyLoginIntent) {
        // Ignores repeat starts while a flow is already loading; onReset or a terminal state lets
        // the next start through.
        if (_state.value is AuthUIState.Loading) return
        viewModelScope.launch(Dispatchers.IO) {
            // tryEmit on a MutableStateFlow always succeeds, so it needs no suspension here.
            _state.tryEmit(AuthUIState.Loading(intent))
            val pendingResult = try {
                // check for existing user is available offline
                GoogleSignIn.getLastSignedInAccount(applicationContext)?.apply {
                    idToken?.let { token ->
                        email?.let {
                            signInWithToken(
                                token,
                                LoginProvider.GOOGLE,
                                intent
                            )
                            return@launch
                        }
                    }
                }
                // Setting the server client id makes the returned ID token target that client.
                // Turning off authorized-account filtering offers every Google account on the
                // device.
                val signInRequest = BeginSignInRequest.builder()
                    .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                            .setSupported(true)
                            .setServerClientId(
                                applicationContext.getString(R.string.android_client_id)
                            )
                            .setFilterByAuthorizedAccounts(false)
                            .build()
                    )
                    .build()
                // await suspends until the Task finishes and throws if it fails, which sends the
                // flow to the legacy fallback below.
                Identity.getSignInClient(applicationContext).beginSignIn(signInRequest).await()
            } catch (e: Exception) {
                Logger.e(e)
                // The fallback runs in its own coroutine, so this one only logs and returns.
                startGoogleLegacySignIn(intent)
                return@launch
            }

            try {
                signInOneTapResultLauncher.launch(
                    IntentSenderRequest.Builder(pendingResult.pendingIntent).build()
                )
            } catch (e: Exception) {
                Logger.e(e)
                startGoogleLegacySignIn(intent)
            }
        }
    }

    /**
     * Same as the One Tap path but uses getSignInIntent, and any error here is final and ends in
     * Failure with an empty reason.
     */
    private fun startGoogleLegacySignIn(intent: ThirdPartyLoginIntent) {
        viewModelScope.launch(Dispatchers.IO) {
            _state.tryEmit(AuthUIState.Loading(intent))
            val pendingResult = try {
                // check for existing user is available offline
                GoogleSignIn.getLastSignedInAccount(applicationContext)?.apply {
                    idToken?.let { token ->
                        email?.let {
                            signInWithToken(
                                token,
                                LoginProvider.GOOGLE,
                                intent
                            )
                            return@launch
                        }
                    }
                }
                Identity.getSignInClient(applicationContext).getSignInIntent(
                    GetSignInIntentRequest.builder()
                        .setServerClientId(applicationContext.getString(R.string.android_client_id))
                        .build()
                ).await()
            } catch (e: Exception) {
                Logger.e(e)
                // There is no further fallback, so the loading state is replaced to unblock the
                // UI.
                _state.tryEmit(AuthUIState.Failure(intent, reason = ""))
                return@launch
            }

            try {
                signInLegacyResultLauncher.launch(
                    IntentSenderRequest.Builder(pendingResult.intentSender).build()
                )
            } catch (e: Exception) {
                Logger.e(e)
                _state.tryEmit(AuthUIState.Failure(intent, reason = ""))
            }
        }
    }

    fun onGoogleOneTapSignInResult(result: ActivityResult) {
        // The intent comes from the current state; if the flow was reset, the result is dropped.
        val intent = _state.value?.intent ?: return
        // Any code other than RESULT_CANCELED counts as an attempt, and reading the credential
        // decides the outcome.
        if (result.resultCode != AppCompatActivity.RESULT_CANCELED) {
            viewModelScope.launch {
                try {
                    // If the credential can't be read or has no token, the code throws into the
                    // catch below.
                    val googleIdToken = Identity.getSignInClient(applicationContext)
                        .getSignInCredentialFromIntent(result.data).googleIdToken
                        ?: throw Exception("Unable to sign in because no token was returned.")

                    signInWithToken(
                        googleIdToken,
                        provider = LoginProvider.GOOGLE,
                        intent = intent,
                    )

                } catch (e: Exception) {
                    Logger.e(e)
                    // A One Tap failure gets a second chance through the legacy intent.
                    startGoogleLegacySignIn(intent)
                }
            }
        } else _state.tryEmit(AuthUIState.Cancelled(intent))
    }

    fun onGoogleLegacySignInResult(
        result: ActivityResult,
    ) {
        val intent = _state.value?.intent ?: return
        if (result.resultCode != AppCompatActivity.RESULT_CANCELED) {
            viewModelScope.launch {
                try {
                    val googleIdToken = Identity.getSignInClient(applicationContext)
                        .getSignInCredentialFromIntent(result.data).googleIdToken
                        ?: throw Exception("Unable to sign in because no token was returned.")

                    signInWithToken(
                        googleIdToken,
                        provider = LoginProvider.GOOGLE,
                        intent = intent,
                    )

                } catch (e: Exception) {
                    Logger.e(e)
                    // Legacy is the last resort, so a failure here is reported as Failure.
                    _state.tryEmit(AuthUIState.Failure(intent, reason = ""))
                }
            }
        } else _state.tryEmit(AuthUIState.Cancelled(intent))
    }

    private fun logoutWithGoogle() {
        // The returned Task is not awaited, so this does not wait for sign-out to finish.
        Identity.getSignInClient(applicationContext).signOut()
    }

    fun startAmazonSignIn(intent: ThirdPartyLoginIntent) {
        viewModelScope.launch {
            _state.emit(AuthUIState.Loading(intent))
            // The listener must be registered before authorize so the result is delivered to it.
            requestContext.registerListener(authorizeListener)
            // Asks for the profile and postal code scopes; the result arrives in
            // AuthorizeListener.
            AuthorizationManager.authorize(
                AuthorizeRequest.Builder(requestContext)
                    .addScopes(
                        ProfileScope.profile(),
                        ProfileScope.postalCode()
                    ).build()
            )
        }
    }

    private fun logoutWithAmazon() {
        // The outcome is only reported to LogoutListener and does not change state.
        AuthorizationManager.signOut(applicationContext, LogoutListener())
    }

    private fun unregisterListener() {
        requestContext.unregisterListener(authorizeListener)
    }

    /**
     * Emits Cancelled only when a flow exists. Unregistering stops any later Amazon result from
     * reaching this listener. A Google launcher result can still arrive and is handled under the
     * same intent.
     */
    fun cancelLoginFLow() {
        _state.value?.intent?.let {
            _state.tryEmit(AuthUIState.Cancelled(it))
        }
        unregisterListener()
    }

    /**
     * Unregistering here stops the RequestContext from calling back into a ViewModel that has been
     * cleared.
     */
    override fun onCleared() {
        unregisterListener()
        super.onCleared()
    }

    /**
     * Returning to null clears the Loading guard and the stored intent, which makes the ViewModel
     * ready for a new flow.
     */
    fun onReset() {
        _state.update {
            null
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(requestContext: RequestContext): ThirdPartyLoginViewModel
    }

    /**
     * Takes the Amazon authorization of the flow in progress: its access token signs in, an error
     * ends in Failure and a cancellation in Cancelled, each under the flow's intent.
     */
    private class AuthorizeListener(private val viewModel: ThirdPartyLoginViewModel) :
        com.amazon.identity.auth.device.api.authorization.AuthorizeListener() {
        /**
         * The Amazon access token serves as the partner token. The result is dropped if no flow is
         * in state.
         */
        override fun onSuccess(result: AuthorizeResult) {
            val intent = viewModel._state.value?.intent ?: return
            viewModel.viewModelScope.launch {
                viewModel.signInWithToken(result.accessToken, LoginProvider.AMAZON, intent)
            }
        }

        override fun onError(error: AuthError) {
            // Emits Failure carrying the error's message, or an empty reason; nothing is emitted
            // when no flow exists.
            Logger.e(error)
            viewModel._state.value?.intent?.let {
                viewModel._state.tryEmit(AuthUIState.Failure(it, reason = error.message ?: ""))
            }
        }

        override fun onCancel(cancellation: AuthCancellation) {
            // Marks the running flow as Cancelled, under its intent, when the user backs out of
            // Amazon authorization.
            viewModel._state.value?.intent?.let { viewModel._state.tryEmit(AuthUIState.Cancelled(it)) }
        }
    }

    /**
     * Amazon sign-out is best effort: success needs nothing more, a failure is only logged.
     */
    private class LogoutListener : Listener<Void, AuthError> {
        override fun onSuccess(result: Void?) {}

        override fun onError(error: AuthError) {
            Logger.e(error)
        }
    }
}
