/*
 * Renders the email/password login form, with both fields held in MutableState passed in from
 * outside, so each edit writes to that shared state and triggers recomposition. The instance keeps
 * the state, callbacks and snackbar plumbing, and invoke draws the form from them. The button
 * either forwards the current email and password to onLogin or reports invalid input through a
 * snackbar. The forgot-password link passes along whatever email is typed.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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

// Email/password form shown inside the login screen's AnimatedVisibility.
internal class LoginUIContent
constructor(
        private val emailState: MutableState<String>,
        private val focusManager: FocusManager,
        private val passwordState: MutableState<String>,
        private val onForgotPassword: (String) -> Unit,
        private val onLogin: (email: String, password: String) -> Unit,
        private val coroutineScope: CoroutineScope,
        private val snackBarHostState: SnackbarHostState,
        private val context: Context
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
            // Each keystroke writes back into emailState, so the field shows the state value; the
            // same focusManager is given to both fields.
            EmailTextField(
                    emailState.value,
                    { emailState.value = it },
                    manager = focusManager
            )

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            PasswordTextField(
                    passwordState.value,
                    { passwordState.value = it },
                    manager = focusManager
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))

            Text(
                    text = stringResource(id = R.string.forgot_password_question),
                    style = Theme.typography.labelMedium,
                    color = Theme.colors.primary,
                    modifier =
                            Modifier.align(Alignment.End).clickable {
                                // The current email is forwarded as is: it may be empty or fail
                                // isValidEmail, so the receiver must handle that.
                                onForgotPassword(emailState.value)
                            }
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

            Button(
                    onClick = {
                        if (emailState.value.isValidEmail() && passwordState.value.isNotEmpty()) {
                            onLogin(emailState.value, passwordState.value)
                        } else
                                coroutineScope.launch {
                                    // onClick is not composable, so stringResource cannot be used
                                    // here and the text is read through the Context instead.
                                    snackBarHostState.showSnackbar(
                                            context.getString(
                                                    R.string.error_valid_email_password
                                            )
                                    )
                                }
                    },
                    shape = RoundedCornerShape(5.dp)
            ) { Text(text = stringResource(id = R.string.login)) }
        }
    }
}
