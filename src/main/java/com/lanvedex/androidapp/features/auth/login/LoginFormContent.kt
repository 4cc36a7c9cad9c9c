/*
 * Renders the login form as a column with email and password fields, a forgot-password link and a
 * login button. The typed text lives in MutableState objects owned by the caller, so every
 * keystroke is visible outside and the button reads the latest values when clicked. Clicks hand
 * the current values to the supplied callbacks. A rejected login attempt shows a snackbar through
 * the given host state and coroutine scope.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.auth.components.EmailTextField
import com.lanvedex.androidapp.features.auth.components.PasswordTextField
import com.lanvedex.androidapp.utils.isValidEmail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Context is kept for the snackbar text, because stringResource only works during composition and
 * onClick runs outside it.
 */
class LoginFormContent(
    private val email: MutableState<String>,
    private val focusManager: FocusManager,
    private val password: MutableState<String>,
    private val onForgotPassword: (String) -> Unit,
    private val onLogin: (String, String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context
) : (@Composable AnimatedVisibilityScope.() -> Unit) {
    /**
     * The AnimatedVisibilityScope receiver type lets an instance be passed directly as
     * AnimatedVisibility content.
     */
    @Composable
    override fun invoke(
        it: AnimatedVisibilityScope
    ) = Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
        // Controlled field: it shows email.value and writes each edit back, and it shares
        // focusManager with the password field.
        EmailTextField(email = email.value, onEmailChanged = { email.value = it }, focusManager = focusManager)
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        PasswordTextField(password = password.value, onPasswordChanged = { password.value = it }, focusManager = focusManager)
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
        // The link passes the typed email without validating it, so the value may be empty or
        // malformed.
        Text(
            text = stringResource(R.string.forgot_password_question),
            style = Theme.typography.labelMedium,
            color = Theme.colors.primary,
            modifier = Modifier
                .align(Alignment.End)
                .clickable { onForgotPassword(email.value) }
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
        // showSnackbar suspends until the snackbar is dismissed, so it is launched in
        // coroutineScope. The password is not trimmed, so a password of "  " passes the check,
        // while "" with a valid email shows the snackbar.
        Button(
            // Logs in only with a valid email and a non-empty password, otherwise shows an error snackbar
            onClick = { if (email.value.isValidEmail() && password.value.isNotEmpty()) onLogin(email.value, password.value) else coroutineScope.launch { snackBarHostState.showSnackbar(context.getString(R.string.error_valid_email_password)) } },
            content = { Text(text = stringResource(R.string.login)) },
            shape = RoundedCornerShape(5.dp)
        )
    }
}
