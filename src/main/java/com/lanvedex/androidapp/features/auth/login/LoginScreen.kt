/*
 * Builds the login screen from a Hilt-provided LoginViewModel. LoginScreen collects the view
 * model's state with lifecycle awareness and forwards its one-off events (logging in, logged in,
 * error) to the caller's callbacks. While the state is Loading it shows LoadingScreen. On Success
 * it passes the contact availability and policy links to LoginUI and sends login attempts back to
 * the view model. LoginUI owns the typed email and password and a snackbar host, and hands them,
 * with a coroutine scope and context, to LoginBoxContent inside a Scaffold.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.event.EventEffect
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
public fun LoginScreen(
  showAmazonLogin: Boolean,
  onLoggingIn: () -> Unit,
  onLoggedIn: () -> Unit,
  onGoogleLogin: () -> Unit,
  onAmazonLogin: () -> Unit,
  onSignUp: () -> Unit,
  onForgotPassword: (emailAddress: String) -> Unit,
  onCustomerServiceCallClick: () -> Unit,
  onCustomerServiceChatClick: () -> Unit,
  onCustomerServiceEmailClick: () -> Unit,
  onError: (message: String) -> Unit,
) {
  // hiltViewModel scopes the instance to the nearest ViewModelStoreOwner, so the same view model
  // and its state survive recomposition and configuration changes.
  val viewModel: LoginViewModel = hiltViewModel()

  val state by viewModel.state.collectAsStateWithLifecycle()
  // The channel-backed flow delivers each event to a single collector. The wrapper is rebuilt on
  // every recomposition because it is not remembered.
  val uiEvent = viewModel.eventChannel.receiveAsFlow()
  EventEffect(uiEvent) {
    // An Error event with a null message reaches onError as an empty string rather than null.
    when (it) {
      is LoginUIEvent.LoggingIn -> onLoggingIn()
      is LoginUIEvent.LoggedIn -> onLoggedIn()
      is LoginUIEvent.Error -> onError(it.message ?: "")
    }
  }

  // Binding the delegated state to a local val allows the smart cast to Success, which a delegated
  // property does not allow.
  when (val safeState = state) {
    is LoginUIState.Loading -> LoadingScreen()
    is LoginUIState.Success -> {
      // Only the email/password login goes through the view model; every other action is passed
      // straight to the caller's callbacks.
      LoginUI(
        customerServiceData = safeState.contactMethodAvailability,
        showAmazonLogin = showAmazonLogin,
        onLogin = { email, password -> viewModel.performLogin(email, password) },
        onGoogleLogin = onGoogleLogin,
        onAmazonLogin = onAmazonLogin,
        onSignUp = onSignUp,
        onForgotPassword = onForgotPassword,
        onCustomerServiceCallClick = onCustomerServiceCallClick,
        onCustomerServiceChatClick = onCustomerServiceChatClick,
        onCustomerServiceEmailClick = onCustomerServiceEmailClick,
        termsOfServiceLink = safeState.termsOfServiceLink,
        privacyPolicyLink = safeState.privacyPolicyLink,
      )
    }
  }
}

@Composable
public fun LoginUI(
  customerServiceData: ContactMethodAvailability,
  showAmazonLogin: Boolean,
  onLogin: (email: String, password: String) -> Unit,
  onGoogleLogin: () -> Unit,
  onAmazonLogin: () -> Unit,
  onSignUp: () -> Unit,
  onForgotPassword: (emailAddress: String) -> Unit,
  onCustomerServiceCallClick: () -> Unit,
  onCustomerServiceChatClick: () -> Unit,
  onCustomerServiceEmailClick: () -> Unit,
  termsOfServiceLink: String,
  privacyPolicyLink: String,
) {
  // rememberSaveable keeps the typed text across configuration changes and process recreation. The
  // MutableState objects themselves are passed down so the content can both read and update them.
  val email = rememberSaveable { mutableStateOf("") }
  val password = rememberSaveable { mutableStateOf("") }

  // The snackbar host is only remembered, not saved, so pending messages are lost on configuration
  // change.
  val snackbarHostState = remember { SnackbarHostState() }
  val localFocusManager = LocalFocusManager.current
  val coroutineScope = rememberCoroutineScope()
  val context = LocalContext.current

  // The Scaffold supplies the snackbar slot; LoginBoxContent receives the host state and coroutine
  // scope so it can show messages itself.
  Scaffold(
    snackbarHost = {
      SnackbarHost(hostState = snackbarHostState) { data -> Snackbar(snackbarData = data) }
    },
  ) { innerPadding ->
    BoxWithConstraints(
      modifier = Modifier.padding(innerPadding),
    ) {
      // Passing this gives LoginBoxContent the BoxWithConstraintsScope, so it can read the
      // available width and height when laying itself out.
      LoginBoxContent(
        scope = this,
        onSignUp = onSignUp,
        onCustomerServiceCallClick = onCustomerServiceCallClick,
        onCustomerServiceChatClick = onCustomerServiceChatClick,
        onCustomerServiceEmailClick = onCustomerServiceEmailClick,
        customerServiceData = customerServiceData,
        termsOfServiceLink = termsOfServiceLink,
        privacyPolicyLink = privacyPolicyLink,
        emailState = email,
        focusManager = localFocusManager,
        passwordState = password,
        onForgotPassword = onForgotPassword,
        onLogin = onLogin,
        coroutineScope = coroutineScope,
        snackBarHostState = snackbarHostState,
        context = context,
        onGoogleLogin = onGoogleLogin,
        showAmazonLogin = showAmazonLogin,
        onAmazonLogin = onAmazonLogin,
      )
    }
  }
}

/**
 * The two annotations render the same preview in light and night UI modes.
 */
@Preview(name = "Light Theme")
@Preview(name = "Dark Theme", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun LoginUIPreview() {
  AudiobooksAppTheme {
  }
}
