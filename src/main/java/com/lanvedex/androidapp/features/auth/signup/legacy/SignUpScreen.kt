/*
 * Builds the legacy sign-up screen with Jetpack Compose, splitting a stateful entry point from a
 * stateless layout. The entry point takes state from two Hilt view models. One holds the sign-up
 * state. The other runs the third-party login and is scoped to the host activity. Tapping a
 * provider button first tells the sign-up view model which provider was chosen, then starts that
 * provider's flow. Finished results of that flow, when tagged as sign-up, are passed back to the
 * sign-up view model. One-shot events from the sign-up view model reset navigation or show a
 * snackbar, and a blocking dialog with a Cancel button appears while loading.
 */
package com.lanvedex.androidapp.features.auth.signup.legacy

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AudiobooksTOSText
import com.lanvedex.androidapp.compose.components.DialogButton
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.features.auth.components.LoginProviderItem
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.base.model.LoginProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Stateful entry point that wires both view models to the stateless SignUp layout, the loading
 * dialog and the snackbar host. Navigation is delegated to the three callbacks.
 */
@Composable
fun SignUpScreen(
    onResetNavigator: () -> Unit,
    onEmailClick: () -> Unit,
    onLoginClicked: () -> Unit,
    context: FragmentActivity
) {
    val viewModel = hiltViewModel<SignUpViewModel>()
    // The view model is owned by the activity rather than this destination, so its state outlives
    // this screen. That is why ResetNavigator also resets it.
    val thirdPartyViewModel = hiltViewModel<ThirdPartyLoginViewModel>(context)
    val scope = rememberCoroutineScope()
    val signUpState by viewModel.state.collectAsStateWithLifecycle()
    val signUpThirdPartyState by thirdPartyViewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }

    // Forward terminal results of the third-party sign-up flow to the view model.
    LaunchedEffect(signUpThirdPartyState) {
        // A null state forwards nothing. Results started with the login intent and states that are
        // not finished (such as loading) are ignored. Because the effect is keyed on the state
        // value, re-emitting an equal state does not forward it twice.
        signUpThirdPartyState?.let { state ->
            if (state.intent == ThirdPartyLoginIntent.SignUp &&
                (state is AuthUIState.Success || state is AuthUIState.Failure || state is AuthUIState.Cancelled)
            ) {
                viewModel.onAuthStateChanged(state)
            }
        }
    }

    // receiveAsFlow reads the view model's channel, so each event is consumed once by a single
    // collector and is not redelivered after recomposition.
    EventEffect(
        eventFlow = viewModel.event.receiveAsFlow(),
        onEvent = { event ->
            when (event) {
                is SignUpUIEvent.ResetNavigator -> scope.launch {
                    // Navigation is reset first, then the activity-scoped third-party state.
                    // Without the reset, a Success left in that view model would be forwarded
                    // again by the LaunchedEffect above the next time this screen is composed.
                    onResetNavigator()
                    thirdPartyViewModel.onReset()
                }

                is SignUpUIEvent.ShowMessage -> scope.launch {
                    // A null, empty or whitespace-only message, for example "  ", falls back to
                    // the generic error string. Only a message with visible characters is shown as
                    // is.
                    val message = event.message.takeIf {
                        it?.isNotBlank() == true
                    } ?: context.getString(R.string.error_something_went_wrong)
                    // showSnackbar suspends until the snackbar is dismissed, which is why it runs
                    // inside a launched coroutine rather than directly in the event handler.
                    snackbarHostState.showSnackbar(message = message)
                }
            }
        }
    )

    // Cancelling the loading dialog also aborts an Amazon sign-in in progress.
    if (signUpState.loadingState.isLoading) {
        // The lambda reads the provider stored in loadingState.value at composition time. The
        // sign-up view model is always told to cancel, but the third-party flow is cancelled only
        // when the pending provider is AMAZON. A pending GOOGLE sign-in is only cancelled in the
        // sign-up view model.
        val onCancelLoadingAction = {
            viewModel.onCancelLogin()
            if (signUpState.loadingState.value == LoginProvider.AMAZON) {
                thirdPartyViewModel.cancelLoginFLow()
            }
        }
        // Dismissing the dialog and pressing its Cancel button run the same action, so both paths
        // cancel identically.
        DialogLoadingABC(
            onDismiss = onCancelLoadingAction,
            message = stringResource(R.string.please_wait_dotdotdot),
            buttons = listOf(
                DialogButton(
                    message = stringResource(R.string.cancel),
                    action = { onCancelLoadingAction() },
                ),
            ),
        )
    }

    // The Scaffold's inner padding is passed to SignUp so the content is laid out inside the area
    // the Scaffold reserves.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    ) { padding ->
        SignUp(
            onEmailSignUp = { onEmailClick() },
            onGoogleSignUp = {
                viewModel.onThirdPartySignUp(LoginProvider.GOOGLE)
                thirdPartyViewModel.startGoogleOneTapSignIn(ThirdPartyLoginIntent.SignUp)
            },
            onAmazonSignUp = {
                viewModel.onThirdPartySignUp(LoginProvider.AMAZON)
                thirdPartyViewModel.startAmazonSignIn(ThirdPartyLoginIntent.SignUp)
            },
            onLoginClicked = { onLoginClicked() },
            modifier = Modifier.padding(padding),
            isGoogleAvailable = signUpState.isGoogleAvailable,
            isAmazonAvailable = signUpState.isAmazonAvailable,
            isLibros = signUpState.isLibros,
            termsOfUseLink = signUpState.termsOfUseLink,
            privacyPolicyLink = signUpState.privacyPolicyLink
        )
    }
}

/**
 * Stateless layout that only renders its flags and links and reports taps through the callbacks.
 * The previews can therefore draw it without view models.
 */
@Composable
private fun SignUp(
    onEmailSignUp: () -> Unit,
    onGoogleSignUp: () -> Unit,
    onAmazonSignUp: () -> Unit,
    onLoginClicked: () -> Unit,
    isGoogleAvailable: Boolean,
    isAmazonAvailable: Boolean,
    isLibros: Boolean,
    termsOfUseLink: String,
    privacyPolicyLink: String,
    modifier: Modifier = Modifier
) {
    // Scrolling is applied before fillMaxSize, so the whole column scrolls when the benefits,
    // buttons and terms are taller than the screen.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.logo),
            contentDescription = null
        )
        Column(
            modifier = Modifier.padding(top = 24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.create_an_account_to_start_listening),
                color = LocalColors.current.primary,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.heading4
            )
            // With isLibros set, the free-access subtitle is hidden here and the free-audiobooks
            // benefit is hidden in AccountBenefitsInformation.
            if (!isLibros) {
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.it_s_free_and_you_ll_get_access_to),
                    color = LocalColors.current.text,
                    textAlign = TextAlign.Center,
                    style = LocalTypography.current.heading6
                )
            }
            AccountBenefitsInformation(isLibros = isLibros)
        }
        // The two dividers both have weight 1f, so they split the width left over by the label
        // equally and keep it centred.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            HorizontalDivider(
                thickness = 2.dp,
                modifier = Modifier.weight(1f),
            )
            Text(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                ),
                text = stringResource(R.string.sign_up_with),
                color = LocalColors.current.text,
                textAlign = TextAlign.Center,
                style = LocalTypography.current.heading4
            )
            HorizontalDivider(
                thickness = 2.dp,
                modifier = Modifier.weight(1f),
            )
        }
        // Email sign-up is always offered. The Google and Amazon buttons below appear only when
        // their availability flag is true.
        LoginProviderItem(
            painter = painterResource(R.drawable.email_signin_icon),
            textColor = LocalColors.current.primary,
            providerName = stringResource(R.string.sign_up_with_email),
            contentDescription = stringResource(R.string.image_desc_email_icon),
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
            onClick = onEmailSignUp
        )

        if (isGoogleAvailable) {
            LoginProviderItem(
                painter = painterResource(R.drawable.google_signn_icon),
                textColor = colorResource(com.lanvedex.androidapp.R.color.google),
                providerName = stringResource(R.string.sign_up_with_google),
                contentDescription = stringResource(R.string.image_desc_google_icon),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
                onClick = onGoogleSignUp
            )
        }
        if (isAmazonAvailable) {
            LoginProviderItem(
                painter = painterResource(R.drawable.amazon_signin_icon),
                textColor = colorResource(com.lanvedex.androidapp.R.color.amazon),
                providerName = stringResource(R.string.sign_up_with_amazon),
                contentDescription = stringResource(R.string.image_desc_amazon_icon),
                modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp),
                onClick = onAmazonSignUp
            )
        }

        // The "click" annotation is pushed after the space and popped after the login word. Only
        // that word carries it, not the "already a member" prefix.
        val annotatedLoginText = buildAnnotatedString {
            withStyle(
                style = Theme.typography.listBold.copy(
                    color = Theme.colors.text
                ).toSpanStyle()
            ) {
                append(stringResource(R.string.already_a_member))
            }
            append(" ")
            pushStringAnnotation(tag = "click", annotation = "click")
            withStyle(style = SpanStyle(color = Theme.colors.primary)) {
                append(stringResource(R.string.login))
            }
            pop()
        }
        // The handler is remembered per annotated string and callback, so it is rebuilt only when
        // either changes.
        val onTextClick = remember(annotatedLoginText, onLoginClicked) {
            { offset: Int ->
                val hasAnnotation = annotatedLoginText.getStringAnnotations(
                    tag = "click",
                    start = offset,
                    end = offset
                ).firstOrNull()
                if (hasAnnotation != null) {
                    onLoginClicked()
                }
            }
        }
        ClickableText(
            modifier = Modifier.padding(vertical = 48.dp),
            text = annotatedLoginText,
            style = LocalTypography.current.heading6,
            onClick = onTextClick
        )
        AudiobooksTOSText(
            termsOfUseLink = termsOfUseLink,
            privacyPolicyLink = privacyPolicyLink,
            modifier = Modifier.padding(top = 16.dp)
        )
        SpacerMiniPlayer()
    }
}

/**
 * Declared on ColumnScope because align(Alignment.Start) is only available to children of a
 * Column. This lets each row left-align even inside a centred column.
 */
@Composable
private fun ColumnScope.TextWithIcon(@StringRes text: Int, @DrawableRes icon: Int) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .align(Alignment.Start),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The bullet icon is decorative, so it has no content description. It is tinted with the
        // theme colour rather than drawn in its own colours.
        Image(
            modifier = Modifier.size(24.dp),
            painter = painterResource(icon),
            contentDescription = null,
            colorFilter = ColorFilter.tint(Theme.colors.textBlueToWhite)
        )
        Text(
            modifier = Modifier.padding(
                start = 8.dp,
                top = 8.dp
            ),
            textAlign = TextAlign.Center,
            color = LocalColors.current.textGrey,
            style = LocalTypography.current.bold,
            text = stringResource(text)
        )
    }
}

/**
 * Renders three benefit rows when isLibros is false and two when it is true, dropping only the
 * free-audiobooks row.
 */
@Composable
private fun ColumnScope.AccountBenefitsInformation(isLibros: Boolean) {
    if (!isLibros) {
        TextWithIcon(
            text = R.string._10_000_free_audiobooks,
            icon = R.drawable.ic_bullet_free
        )
    }

    TextWithIcon(
        text = R.string.convenient_on_the_go_listening,
        icon = R.drawable.ic_bullet_onthego
    )

    TextWithIcon(
        text = R.string.keep_your_books_even_if_you_cancel,
        icon = R.drawable.ic_bullet_premium
    )
}

/**
 * Preview with both providers available and isLibros false, so every optional element is drawn.
 * The links are empty because no terms text is needed here.
 */
@Preview
@Composable
private fun SignUpPreview() {
    AudiobooksAppTheme {
        SignUp(
            onEmailSignUp = {},
            onGoogleSignUp = {},
            onAmazonSignUp = {},
            onLoginClicked = {},
            isGoogleAvailable = true,
            isAmazonAvailable = true,
            isLibros = false,
            termsOfUseLink = "",
            privacyPolicyLink = ""
        )
    }
}

/**
 * The benefits are wrapped in a Column because AccountBenefitsInformation has a ColumnScope
 * receiver and cannot be called outside one.
 */
@Preview
@Composable
private fun AccountBenefitsInformationPreview() {
    AudiobooksAppTheme {
        Column(
            modifier = Modifier.padding(top = 24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AccountBenefitsInformation(isLibros = false)
        }
    }
}
