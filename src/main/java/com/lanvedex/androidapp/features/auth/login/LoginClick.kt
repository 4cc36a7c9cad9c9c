/*
 * Login button callback that validates the entered credentials before calling the login action.
 * When they fail, it shows an error snackbar in the given coroutine scope. Otherwise it passes the
 * current email and password on unchanged.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.utils.isValidEmail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginClick(private val onLogin: ((String, String) -> Unit),
                          private val coroutineScope: CoroutineScope,
                          private val emailDelegate: MutableState<String>,
                          private val passwordDelegate: MutableState<String>,
                          private val snackBarHostState: SnackbarHostState,
                          private val context: Context) : (() -> Unit) {
    override fun invoke() {
        // Either a failed email check or an empty password blocks login. For example, a valid
        // email with an empty password still shows the error.
        if (!emailDelegate.value.isValidEmail() || passwordDelegate.value.isEmpty()) {
            // showSnackbar suspends until the snackbar is dismissed, so it must run in a launched
            // coroutine, not in the click handler itself.
            coroutineScope.launch {
                snackBarHostState.showSnackbar(context.getString(R.string.error_valid_email_password))
            }
        } else {
            // The values are passed exactly as stored, without trimming or any other change.
            onLogin(emailDelegate.value, passwordDelegate.value)
        }
    }

}
