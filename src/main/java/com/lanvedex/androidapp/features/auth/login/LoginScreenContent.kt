/*
 * Builds the body of the login screen. It is a scrollable column holding the logo, the email and
 * password form, the social login buttons, a sign-up button and the customer service block. Every
 * user action is forwarded to a callback passed in. The email and password text live in
 * MutableState objects that the caller owns and hands to LoginForm. On screens shorter than 480dp,
 * a saveable flag shared with SocialLoginButtons decides whether the form or the social buttons
 * are visible, and system back returns from the form to the buttons.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.auth.components.CustomerServiceBlock
import com.lanvedex.androidapp.features.auth.components.CustomerServiceSelection
import kotlinx.coroutines.CoroutineScope

/**
 * The class implements the composable BoxWithConstraintsScope receiver function type, so an
 * instance can be passed directly as BoxWithConstraints content, and invoke receives the scope
 * whose maxHeight drives the layout.
 */
internal class LoginScreenContent(
    private val onSignUp: () -> Unit,
    private val onCustomerServiceCallClick: () -> Unit,
    private val onCustomerServiceChatClick: () -> Unit,
    private val onCustomerServiceEmailClick: () -> Unit,
    private val customerServiceData: ContactMethodAvailability,
    private val termsOfServiceLink: String,
    private val privacyPolicyLink: String,
    private val email: MutableState<String>,
    private val focusManager: FocusManager,
    private val password: MutableState<String>,
    private val onForgotPassword: (String) -> Unit,
    private val onLogin: (String, String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val snackBarHostState: SnackbarHostState,
    private val context: Context,
    private val onGoogleLogin: () -> Unit,
    private val showAmazonLogin: Boolean,
    private val onAmazonLogin: () -> Unit
) : @Composable
(BoxWithConstraintsScope.() -> Unit) {
    @Composable
    override fun invoke(
        scope: BoxWithConstraintsScope,
    ) {
        // On short screens only one of the login form and the social buttons is shown at a time
        val isSmallScreen = remember { mutableStateOf(scope.maxHeight < 480.dp) }
        // rememberSaveable keeps the choice between the form and the buttons across configuration
        // changes. Its starting value of false means small screens open on the social buttons.
        val showLoginBlock = rememberSaveable { mutableStateOf(false) }
        // The lambda is keyed on the state object, so the same instance is reused across
        // recompositions. It only ever writes false, which returns a small screen to the social
        // buttons.
        val onBack = remember(showLoginBlock) { { showLoginBlock.value = false } }
        // The handler is enabled only while the flag is true, so back first hides the form. Once
        // the flag is false the handler is off and back goes to whatever handles it next.
        BackHandler(enabled = showLoginBlock.value, onBack = onBack)

        // Vertical scrolling keeps the lower blocks reachable when the content is taller than
        // maxHeight.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(Theme.dimensions.paddingLarge))
            Image(
                painter = painterResource(R.drawable.logo),
                contentDescription = stringResource(R.string.audiobooks_logo),
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular)
            )
            Column(
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXXLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // For example, a maxHeight of 400dp makes isSmallScreen true, so the form shows
                // only after showLoginBlock becomes true, while at 700dp both blocks always show.
                // isSmallScreen is fixed at first composition because its remember has no key.
                AnimatedVisibility(visible = !isSmallScreen.value || showLoginBlock.value) {
                    LoginForm(
                        email = email,
                        focusManager = focusManager,
                        password = password,
                        onForgotPassword = onForgotPassword,
                        onLogin = onLogin,
                        coroutineScope = coroutineScope,
                        snackBarHostState = snackBarHostState,
                        context = context
                    )
                }

                // On small screens this condition is the complement of the form's condition, so
                // exactly one of the two blocks is set visible at a time.
                AnimatedVisibility(visible = !isSmallScreen.value || !showLoginBlock.value) {
                    // It receives the same MutableState instances, so a write to showLoginBlock
                    // here changes which block both AnimatedVisibility conditions select.
                    SocialLoginButtons(
                        showLoginBlock = showLoginBlock,
                        onGoogleLogin = onGoogleLogin,
                        showAmazonLogin = showAmazonLogin,
                        onAmazonLogin = onAmazonLogin,
                        isSmallScreen = isSmallScreen,
                    )
                }
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))

                Button(
                    onClick = onSignUp,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(5.dp)
                ) {
                    Text(text = "Sign up")
                }
                Spacer(Modifier.height(Theme.dimensions.paddingLarge))

                // The lambda is keyed on the three callbacks, so the dispatcher passed to
                // CustomerServiceBlock is rebuilt only when one of them changes. It maps each
                // selection to its own callback.
                val onSelection = remember(onCustomerServiceCallClick,
                    onCustomerServiceChatClick,
                    onCustomerServiceEmailClick
                ) {
                    { selection: CustomerServiceSelection ->
                        when (selection) {
                            CustomerServiceSelection.Call -> onCustomerServiceCallClick()
                            CustomerServiceSelection.Chat -> onCustomerServiceChatClick()
                            CustomerServiceSelection.Email -> onCustomerServiceEmailClick()
                        }
                    }
                }
                // Call and chat visibility and availability come from customerServiceData, while
                // the terms and privacy links are passed through unchanged.
                CustomerServiceBlock(
                    onSelection = onSelection,
                    showCall = customerServiceData.showCall,
                    showChat = customerServiceData.showChat,
                    showEmail = true, // email contact is always offered
                    customerServiceAvailable = customerServiceData.customerServiceAvailable,
                    chatAvailable = customerServiceData.customerServiceChatAvailable,
                    termsOfServiceLink = termsOfServiceLink,
                    privacyPolicyLink = privacyPolicyLink,
                )
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            }
            SpacerMiniPlayer()
        }
    }
}
