/*
 * Renders the legacy native sign-up screen in Jetpack Compose and connects it to
 * NativeSignUpViewModel. NativeSignUpScreen collects the view model's state and one-off events. It
 * turns each event into completion, an error dialog, an email chooser or a dialer launch, and
 * passes state and view-model callbacks down to the stateless NativeSignUp. NativeSignUp shows
 * either the full form or a single message, depending on isAudioLibros. User input travels up
 * through the callbacks, and the updated values come back down in state.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.features.auth.components.CustomerServiceBlock
import com.lanvedex.androidapp.features.auth.components.CustomerServiceSelection
import com.lanvedex.androidapp.features.auth.components.EmailTextField
import com.lanvedex.androidapp.features.auth.components.PasswordTextField
import com.lanvedex.log.Logger
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun NativeSignUpScreen(
    onComplete: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // hiltViewModel takes the instance from the nearest ViewModelStoreOwner, so the same view
    // model survives recomposition and configuration changes.
    val viewModel = hiltViewModel<NativeSignUpViewModel>()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new state value recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The pair holds visibility and message. It is kept with remember rather than
    // rememberSaveable, so an open error dialog is lost on a configuration change.
    var shouldShowErrorDialog by remember { mutableStateOf(Pair(false, "")) }

    // receiveAsFlow reads from a channel, so each event is taken off the channel once rather than
    // replayed to later collectors.
    EventEffect(
        eventFlow = viewModel.event.receiveAsFlow()
    ) { event ->
        when (event) {
            is NativeSignUpUIEvent.SignUpFailed -> shouldShowErrorDialog = Pair(true, event.message)

            // onComplete runs from event handling, not from composition, so it fires once per
            // SignUpSuccess event.
            NativeSignUpUIEvent.SignUpSuccess -> onComplete()

            is NativeSignUpUIEvent.SendEmail -> {
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps.
                // EXTRA_EMAIL expects a String array, hence the single-element arrayOf.
                val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(event.emailTo))
                    putExtra(Intent.EXTRA_SUBJECT, event.subject)
                    putExtra(Intent.EXTRA_TEXT, event.body)
                }
                // The chooser makes the user pick an email app each time instead of reusing a
                // default.
                context.startActivity(Intent.createChooser(emailIntent, "Send E-Mail"))
            }

            is NativeSignUpUIEvent.MakeCall -> makeCall(context, event.isPhoneAvailable, event.phoneNumber)
        }
    }

    // The dialog gets an empty lambda, so any callback it makes does nothing. It goes away only
    // when state.isLoading turns false.
    if (state.isLoading) {
        DialogLoadingABC({})
    }

    if (shouldShowErrorDialog.first) {
        // SignUpFailed("") shows the generic error_something_went_wrong text, while
        // SignUpFailed("Email taken") shows "Email taken" as-is.
        val message = shouldShowErrorDialog.second.ifEmpty {
            stringResource(R.string.error_something_went_wrong)
        }
        // Both dismissing and pressing OK reset the pair to (false, ""), which removes the dialog
        // on the next recomposition.
        DialogABC(
            onDismiss = {
                shouldShowErrorDialog = Pair(false, "")
            },
            message = message,
            buttonTextList = listOf(stringResource(R.string.ok)),
            onButtonClick = {
                shouldShowErrorDialog = Pair(false, "")
            }
        )
    }

    // Call and chat visibility and enablement come from contactMethodAvailability, while email
    // visibility comes from a separate top-level flag.
    NativeSignUp(
        onSignUpClicked = viewModel::onSignUpClicked,
        email = state.email,
        password = state.password,
        isEmailValid = state.isEmailValid,
        isPasswordValid = state.isPasswordValid,
        onEmailTextChanged = viewModel::onEmailChanged,
        onPasswordTextChanged = viewModel::onPasswordChanged,
        onCallClicked = viewModel::onCallClicked,
        onChatClicked = viewModel::onChatClicked,
        onEmailClicked = viewModel::onEmailClicked,
        shouldShowPhoneButton = state.contactMethodAvailability.showCall,
        shouldShowChatButton = state.contactMethodAvailability.showChat,
        shouldShowEmailButton = state.shouldShowEmailButton,
        isPhoneButtonEnabled = state.contactMethodAvailability.customerServiceAvailable,
        isChatButtonEnabled = state.contactMethodAvailability.customerServiceChatAvailable,
        termsOfServiceLink = state.termsOfServiceLink,
        privacyPolicyLink = state.privacyPolicyLink,
        isAudioLibros = state.isAudioLibros,
        modifier = modifier,
    )
}

/**
 * Stateless: every value and callback comes in as a parameter, which lets the preview drive it
 * without a view model.
 */
@Composable
internal fun NativeSignUp(
    onSignUpClicked: () -> Unit,
    email: String,
    password: String,
    isEmailValid: Boolean,
    isPasswordValid: Boolean,
    onEmailTextChanged: (String) -> Unit,
    onPasswordTextChanged: (String) -> Unit,
    onCallClicked: () -> Unit,
    onChatClicked: () -> Unit,
    onEmailClicked: () -> Unit,
    shouldShowPhoneButton: Boolean,
    shouldShowChatButton: Boolean,
    shouldShowEmailButton: Boolean,
    isPhoneButtonEnabled: Boolean,
    isChatButtonEnabled: Boolean,
    termsOfServiceLink: String,
    privacyPolicyLink: String,
    isAudioLibros: Boolean,
    modifier: Modifier = Modifier,
) {
    val snackBarHostState = remember { SnackbarHostState() }

    // In the Column, padding(paddingValues) comes before verticalScroll to keep content clear of
    // the scaffold's slots. The 32.dp padding comes after it, so that space sits inside the
    // scrollable content and scrolls with it.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(snackBarHostState) { Snackbar(it) } }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = 32.dp, bottom = 32.dp),
            verticalArrangement = if (isAudioLibros) Arrangement.Center else Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the non-AudioLibros branch offers the logo, form and customer-service row; the
            // AudioLibros branch shows a message and no sign-up form.
            if (!isAudioLibros) {
                // A null contentDescription makes accessibility services skip the logo as
                // decorative.
                Image(
                    painter = painterResource(R.drawable.logo),
                    contentDescription = null
                )

                // The two 16.dp spacers separate the logo, the form and the customer-service row.
                Spacer(Modifier.height(16.dp))

                EmailAndPassword(
                    onSignUpClicked = onSignUpClicked,
                    email = email,
                    password = password,
                    isEmailValid = isEmailValid,
                    isPasswordValid = isPasswordValid,
                    onEmailTextChanged = onEmailTextChanged,
                    onPasswordTextChanged = onPasswordTextChanged,
                )

                Spacer(Modifier.height(16.dp))

                // Each selection is forwarded to its matching callback. Call and chat receive both
                // a show flag and an enabled flag, while email receives only a show flag.
                CustomerServiceBlock(
                    onIconClick = { customerServiceSelection ->
                        when (customerServiceSelection) {
                            CustomerServiceSelection.Call -> onCallClicked()
                            CustomerServiceSelection.Chat -> onChatClicked()
                            CustomerServiceSelection.Email -> onEmailClicked()
                        }
                    },
                    showCall = shouldShowPhoneButton,
                    showChat = shouldShowChatButton,
                    showEmail = shouldShowEmailButton,
                    callEnabled = isPhoneButtonEnabled,
                    chatEnabled = isChatButtonEnabled,
                    termsOfUseLink = termsOfServiceLink,
                    privacyPolicyLink = privacyPolicyLink,
                )
            } else {
                // Bold 18.sp centred text replaces the whole form in this branch.
                Text(
                    text = stringResource(R.string.libros_sign_up),
                    modifier = Modifier.padding(Theme.dimensions.paddingLarge),
                    color = Theme.colors.text,
                    textAlign = TextAlign.Center,
                    style = Theme.typography.bold.copy(fontSize = 18.sp)
                )
            }

            // Placed after the if/else, so it ends the column in either layout.
            SpacerMiniPlayer()
        }
    }
}

@Composable
private fun EmailAndPassword(
    onSignUpClicked: () -> Unit,
    email: String,
    password: String,
    isEmailValid: Boolean,
    isPasswordValid: Boolean,
    onEmailTextChanged: (String) -> Unit,
    onPasswordTextChanged: (String) -> Unit,
) {
    // Both text fields share this one focus manager.
    val focusManager = LocalFocusManager.current

    // fillMaxWidth(0.8f) makes the form 80% of the parent's width, and the outer column centres
    // it.
    Column(
        modifier = Modifier.fillMaxWidth(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        EmailTextField(
            value = email,
            onValueChange = onEmailTextChanged,
            manager = focusManager
        )

        Spacer(Modifier.height(16.dp))

        PasswordTextField(
            value = password,
            onValueChange = onPasswordTextChanged,
            manager = focusManager
        )

        Spacer(Modifier.height(16.dp))

        // The button is enabled only when both fields are valid. A valid email with an invalid
        // password leaves it disabled, so onSignUpClicked cannot fire from here with either field
        // invalid.
        Button(
            onClick = onSignUpClicked,
            enabled = isEmailValid && isPasswordValid,
            shape = RoundedCornerShape(5.dp)
        ) {
            Text(text = stringResource(R.string.register))
        }
    }
}

@Preview
@Composable
fun NativeSignUpScreenPreview() {
    AudiobooksAppTheme {
        // Empty inputs marked invalid and isAudioLibros false render the full form with a disabled
        // register button and every contact button shown and enabled.
        NativeSignUp(
            onSignUpClicked = {},
            email = "",
            password = "",
            isEmailValid = false,
            isPasswordValid = false,
            onEmailTextChanged = { },
            onPasswordTextChanged = { },
            onCallClicked = {},
            onChatClicked = {},
            onEmailClicked = {},
            shouldShowPhoneButton = true,
            shouldShowChatButton = true,
            shouldShowEmailButton = true,
            isPhoneButtonEnabled = true,
            isChatButtonEnabled = true,
            termsOfServiceLink = "",
            privacyPolicyLink = "",
            isAudioLibros = false
        )
    }
}

// Falls back to the support number resource when no number is given.
private fun makeCall(
    context: Context,
    isPhoneAvailable: Boolean,
    callNumber: String?
) {
    // Without outgoing-call support, the dialer is never started and the user only sees the long
    // toast below.
    if (isPhoneAvailable) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
        // permission.
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // A non-null number gets a tel: prefix, so "123" becomes tel:123. An empty string is
            // not null and yields a bare tel: URI.
            data = if (callNumber != null) {
                Uri.parse("tel:$callNumber")
            } else {
                Uri.parse(context.getString(R.string.support_phone_number_uri))
            }
        }
        // startActivity throws ActivityNotFoundException when no app handles the intent. Catching
        // Exception logs that through Logger.e instead of crashing the screen.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(e)
        }
    } else {
        // Uses the passed Context, so the toast shows over whatever activity that context belongs
        // to.
        Toast.makeText(
            context, context.getString(R.string.error_no_outgoing_calls), Toast.LENGTH_LONG
        ).show()
    }
}
