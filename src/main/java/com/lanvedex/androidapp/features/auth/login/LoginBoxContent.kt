/*
 * Builds the scrollable login screen body: logo, email and password form, social login options,
 * sign-up button and customer service links. A height check against 480dp decides the layout. On
 * tall boxes the form and the social options show together. On short boxes only one shows at a
 * time, switched by a saveable flag that the social login click sets and the back action clears.
 * Email and password state, focus, snackbar and coroutine scope pass straight through to
 * LoginForm, and every user action goes back to the caller through the lambda parameters.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.auth.components.CustomerServiceBlock
import com.lanvedex.androidapp.features.auth.components.CustomerServiceSelection
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LoginBoxContent(
    scope: BoxWithConstraintsScope,
    onSignUp: () -> Unit,
    onCustomerServiceCallClick: () -> Unit,
    onCustomerServiceChatClick: () -> Unit,
    onCustomerServiceEmailClick: () -> Unit,
    customerServiceData: ContactMethodAvailability,
    termsOfServiceLink: String,
    privacyPolicyLink: String,
    emailState: MutableState<String>,
    focusManager: FocusManager,
    passwordState: MutableState<String>,
    onForgotPassword: (String) -> Unit,
    onLogin: (String, String) -> Unit,
    coroutineScope: CoroutineScope,
    snackBarHostState: SnackbarHostState,
    context: Context,
    onGoogleLogin: () -> Unit,
    showAmazonLogin: Boolean,
    onAmazonLogin: () -> Unit,
) {
    // True when the box is shorter than 480dp, so 400dp gives true and 600dp gives false. Because
    // remember has no keys, it is worked out on first composition only and keeps that value on
    // later recompositions even if the constraints change. The same state object is handed to
    // the social block as useSplitLayout.
    val isSmallScreen = remember {
        mutableStateOf(scope.maxHeight < 480.dp)
    }
    // Whether the login block is shown, kept in saved state so it survives screen rotation
    val showLoginBlock = rememberSaveable { mutableStateOf(false) }

    // Handle back press - go back to social login blocks when in login form mode
    BackHandler(enabled = showLoginBlock.value) {
        // This only runs while the flag is true, because the handler is disabled otherwise.
        // Resetting it to false also turns the handler off, so the next back press goes to the
        // system.
        showLoginBlock.value = false
    }

    // The outer column scrolls vertically, so the whole stack stays reachable when it is taller
    // than the box.
    Column(
        modifier = androidx.compose.ui.Modifier.verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(Theme.dimensions.paddingLarge))

        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = stringResource(id = R.string.audiobooks_logo),
            modifier = androidx.compose.ui.Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
        )

        // Everything from the form down to the customer service block gets this wider horizontal
        // padding, but the logo and the closing spacer do not.
        Column(
            modifier = androidx.compose.ui.Modifier.padding(horizontal = Theme.dimensions.paddingXXLarge),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Show full login form when: not minHeight OR user pressed "Login with Email"
            AnimatedVisibility(
                visible = !isSmallScreen.value || showLoginBlock.value,
            ) {
                // Worked case at 400dp: the flag starts false, so the form is hidden and the
                // social options show. After the social login click the flag is true, so the form
                // shows and the social options hide. At 600dp both blocks stay visible whatever
                // the flag holds.
                LoginUIContent(
                    emailState,
                    focusManager,
                    passwordState,
                    onForgotPassword,
                    onLogin,
                    coroutineScope,
                    snackBarHostState,
                    context,
                )(this)
            }

            // Show social login blocks when: not minHeight OR user hasn't pressed "Login with Email"
            AnimatedVisibility(
                visible = (!isSmallScreen.value || !showLoginBlock.value),
            ) {
                // The email item of the social block is the only code here that sets the flag to
                // true, and that is the one way a short layout reaches the form.
                AnimatedLoginContent(
                    scope = this,
                    showLoginBlock = showLoginBlock,
                    onGoogleLogin = onGoogleLogin,
                    showAmazonLogin = showAmazonLogin,
                    onAmazonLogin = onAmazonLogin,
                    useSplitLayout = isSmallScreen,
                )
            }

            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            // The sign-up button sits outside both animated blocks, so it shows in every mode.
            Button(
                onClick = onSignUp,
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(5.dp),
            ) {
                Text(
                    text = stringResource(R.string.nav_sign_up),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }

            Spacer(Modifier.height(Theme.dimensions.paddingLarge))

            // Each contact method chosen in the block is routed to its matching caller callback.
            // Call and chat visibility and availability come from customerServiceData.
            CustomerServiceBlock(
                onIconClick = { method ->
                    when (method) {
                        CustomerServiceSelection.Call -> onCustomerServiceCallClick()
                        CustomerServiceSelection.Chat -> onCustomerServiceChatClick()
                        CustomerServiceSelection.Email -> onCustomerServiceEmailClick()
                    }
                },
                showCall = customerServiceData.showCall,
                showChat = customerServiceData.showChat,
                showEmail = true, // Always show email
                callEnabled = customerServiceData.customerServiceAvailable,
                chatEnabled = customerServiceData.customerServiceChatAvailable,
                termsOfUseLink = termsOfServiceLink,
                privacyPolicyLink = privacyPolicyLink,
            )

            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        }

        SpacerMiniPlayer()
    }
}
