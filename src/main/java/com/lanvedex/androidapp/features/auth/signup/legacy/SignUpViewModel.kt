/*
 * Holds the legacy sign-up screen's state, built from flavor config, and turns sign-in progress
 * into state and one-off events. onThirdPartySignUp marks loading with the chosen provider.
 * onAuthStateChanged sends a navigator reset on success, or clears loading and sends a message on
 * failure.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.utils.LoadingState
import com.lanvedex.base.model.LoginProvider

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SignUpViewModel @Inject constructor(
  flavorConfig: FlavorConfigInterface,
) : ViewModel() {

  /**
   * Google is offered only outside the libros flavor, so isGoogleAvailable is always the opposite
   * of isLibros.
   */
  private val _state = MutableStateFlow(
    SignUpUIState(
      LoadingState(isLoading = false, value = null),
      isGoogleAvailable = !flavorConfig.isAudioLibros,
      isAmazonAvailable = flavorConfig.shouldShowAmazonLogin,
      isLibros = flavorConfig.isAudioLibros,
      termsOfUseLink = flavorConfig.termsOfUseLink,
      privacyPolicyLink = flavorConfig.privacyLink,
    ),
  )

  val state = _state.asStateFlow()

  /**
   * A Channel hands each event to a single receiver once, unlike state, which keeps its latest
   * value.
   */
  val event = Channel<SignUpUIEvent>()

  fun onThirdPartySignUp(method: LoginProvider) {
    viewModelScope.launch {
      _state.update { it.copy(loadingState = LoadingState(isLoading = true, value = method)) }
    }
  }

  fun onCancelLogin() {
    _state.update { it.copy(loadingState = LoadingState(isLoading = false, value = null)) }
  }

  fun onAuthStateChanged(authState: AuthUIState) {
    viewModelScope.launch {
      if (authState is AuthUIState.Success) {
        event.send(SignUpUIEvent.ResetNavigator)
      } else if (authState is AuthUIState.Failure) {
        // Loading is cleared before the message is sent, so the screen is idle when the error
        // appears; success leaves loading set.
        _state.update { it.copy(loadingState = LoadingState(isLoading = false, value = null)) }

        event.send(SignUpUIEvent.ShowMessage(authState.message))
      }
    }
  }

  override fun onCleared() {
    event.close()
    super.onCleared()
  }
}
