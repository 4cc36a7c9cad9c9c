/*
 * Collects an email address for a password reset and hands it to a Hilt-provided view model. The
 * public entry point wires the view model's submit function and its event channel into a stateless
 * UI composable, which the preview also drives with a fixed address and an empty flow. The UI
 * keeps the typed address in saveable state and checks it before submitting. It shows both its own
 * validation errors and the view model's messages through one snackbar host.
 */
package com.lanvedex.androidapp.features.auth.login

import android.view.KeyEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.utils.isValidEmail
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@Composable
fun ForgotPasswordScreen(initialEmail: String) {
   // hiltViewModel returns the same instance across recompositions for the current
   // ViewModelStoreOwner, so submit calls and events always go through one view model.
   val model = hiltViewModel<ForgotPasswordViewModel>()
   // The view model's event channel is exposed through receiveAsFlow, so each event is received by
   // one collector and is not replayed to later ones.
   ForgotPasswordUI(
      initialEmail = initialEmail,
      onSubmit = { model.onSubmit(it) },
      eventFlow = model.event.receiveAsFlow()
   )
}

@Composable
private fun ForgotPasswordUI(
   initialEmail: String,
   onSubmit: (String) -> Unit,
   eventFlow: Flow<ForgotPasswordUIEvent>
) {
   // rememberSaveable keeps the typed address across configuration changes and process recreation.
   // initialEmail only seeds the first value, so a later change to the parameter does not
   // overwrite what the user typed.
   var email by rememberSaveable { mutableStateOf(initialEmail) }
   val manager = LocalFocusManager.current
   val snackBarHostState = remember { SnackbarHostState() }
   val coroutineScope = rememberCoroutineScope()
   val context = LocalContext.current
   EventEffect(eventFlow = eventFlow) {
      when (it) {
         is ForgotPasswordUIEvent.ShowMessage -> {
            // A blank message from the view model falls back to the generic error text. For
            // example, ShowMessage with an empty or whitespace-only message shows the
            // error_something_went_wrong string instead of an empty snackbar.
            val errorMessage = it.message.ifBlank { context.getString(R.string.error_something_went_wrong) }
            // showSnackbar suspends until the snackbar is dismissed, so it is launched in the
            // composition's coroutine scope rather than run inside the event handler.
            coroutineScope.launch { snackBarHostState.showSnackbar(errorMessage) }
         }
      }
   }
   Scaffold(
      snackbarHost = {
         SnackbarHost(
            hostState = snackBarHostState,
            snackbar = { Snackbar(snackbarData = it) }
         )
      }
   ) { paddingValues ->
      Column(
         modifier = Modifier
            .padding(paddingValues = paddingValues)
            .fillMaxSize()
            .padding(Theme.dimensions.paddingRegular),
         verticalArrangement = Arrangement.Center,
         horizontalAlignment = Alignment.CenterHorizontally
      ) {
         Text(
            text = stringResource(id = R.string.email_address_your_account_a_new_password),
            color = Theme.colors.text,
            style = Theme.typography.bold,
         )
         Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
         TextField(
            modifier = Modifier
               // Enter or Tab moves focus to the next field
               .onPreviewKeyEvent { keyEvent ->
                  val nativeKeyEvent = keyEvent.nativeKeyEvent
                  val keyCode = nativeKeyEvent.keyCode
                  // Only the KeyDown of Enter or Tab acts, so focus moves once per press while the
                  // matching key-up falls through. Returning true consumes the key event, so the
                  // field never inserts a newline or tab character.
                  if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) && keyEvent.type == KeyEventType.KeyDown) {
                     manager.moveFocus(FocusDirection.Next)
                     true
                  } else {
                     false
                  }
               }
               .fillMaxWidth(),
            value = email,
            onValueChange = {
               email = it
            },
            textStyle = Theme.typography.heading8,
            label = { Text(text = "Email") },
            keyboardOptions = KeyboardOptions(
               keyboardType = KeyboardType.Email,
            ),
            maxLines = 1,
            colors = TextFieldDefaults.colors(
               focusedTextColor = Theme.colors.text,
               unfocusedTextColor = Theme.colors.text,
               focusedContainerColor = Color.Transparent,
               unfocusedContainerColor = Color.Transparent,
            ),
         )
         Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
         Button(
            onClick = {
               if (email.isValidEmail()) {
                  onSubmit(email)
               } else {
                  // The message is resolved from resources on the click itself, so the launched
                  // coroutine only has to display an already built string.
                  val errorMessage = context.getString(R.string.error_valid_email)
                  coroutineScope.launch { snackBarHostState.showSnackbar(errorMessage) }
               }
            },
            shape = RoundedCornerShape(5.dp),
            content = { Text(text = stringResource(R.string.submit), color = Theme.colors.textWhite, style = Theme.typography.heading6) },
         )
      }
   }
}

@Preview
@Composable
private fun ForgotPasswordScreenPreview() {
   AudiobooksAppTheme {
      // flowOf() with no values completes at once, so the preview never shows a snackbar from
      // events, and the empty onSubmit makes the button do nothing beyond local validation.
      ForgotPasswordUI(
         initialEmail = "user@example.com",
         onSubmit = { },
         eventFlow = flowOf(),
      )
   }
}
