/*
 * Hosts the data-and-privacy settings screen as a Compose view inside a fragment, and turns
 * view-model events into snackbars, logout and navigation. The screen view model is resolved
 * inside the composition, while the third-party login view model belongs to the activity, so a
 * login result produced elsewhere in that activity reaches this screen through its state. A
 * successful third-party login carrying the remove-account intent forwards its token to the screen
 * view model, and failure or cancellation is reported back to it. Logout runs in a fixed order:
 * provider sign-out for non-native providers, then the logout use case, then a navigator reset on
 * the main thread. Two dialog composables for the account-deletion flow are defined here as
 * fragment members.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.config.FlavorConfig
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase
import com.lanvedex.androidapp.utils.openInBrowser
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hilt generates the Hilt_DataAndPrivacyFragment base, which extends AudiobooksFragment, so the
 * injected use case is set by the time onCreateView runs.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class DataAndPrivacyFragment : Hilt_DataAndPrivacyFragment() {

    /**
     * Scoped to the host activity rather than this fragment, so its state outlives this view and
     * is shared with anything else in the activity that uses the same view model.
     */
    internal val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by activityViewModels()

    /**
     * Read only inside performLogout; reading it before Hilt injection would throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var performLogoutUseCase: PerformLogoutUseCase

    override val screenName = "Data and Privacy"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composition is disposed when the view tree's lifecycle is destroyed, not on detach,
        // so the remembered dialog flags and snackbar state survive a detach and reattach within
        // the same view lifecycle.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Resolved from the composition's view model store owner, so recomposition returns
                // the same instance rather than creating a new one.
                val dataAndPrivacyViewModel: DataAndPrivacyViewModel = hiltViewModel()
                val state = dataAndPrivacyViewModel.state.collectAsStateWithLifecycle()
                // receiveAsFlow hands each channel element to a single receiver, so an event
                // handled here is not replayed after recomposition.
                val events = dataAndPrivacyViewModel.event.receiveAsFlow()
                val thirdPartyLoginState by thirdPartyLoginViewModel.state.collectAsStateWithLifecycle()
                // Both dialog flags are owned here and passed down to the screen content, which
                // toggles them; they start false again whenever the composition is recreated.
                val openBasicWarningDialogState = remember { mutableStateOf(false) }
                val openDeleteAccountConfirmationState = remember { mutableStateOf(false) }

                val context = LocalContext.current
                val snackBarHostState = remember { SnackbarHostState() }
                val coroutineScope = rememberCoroutineScope()

                EventEffect(events) { event ->
                    when (event) {
                        is DataAndPrivacyEvent.Logout -> {
                            // With a blank message, logout starts at once. Otherwise showSnackbar
                            // suspends until the snackbar is dismissed or times out, then there is
                            // a further 1000 ms pause before logout. If the composition leaves
                            // during that wait, this scope is cancelled and logout is not started.
                            coroutineScope.launch {
                                if (event.message.isBlank()) {
                                    this@DataAndPrivacyFragment.performLogout(event.loginProvider)
                                } else {
                                    snackBarHostState.showSnackbar(event.message)
                                    delay(1000L)
                                    this@DataAndPrivacyFragment.performLogout(event.loginProvider)
                                }
                            }
                        }
                        is DataAndPrivacyEvent.Error -> {
                            // A null message falls back to the generic error string, so the
                            // snackbar always has text.
                            coroutineScope.launch {
                                snackBarHostState.showSnackbar(
                                    event.message
                                        ?: context.getString(R.string.error_something_went_wrong)
                                )
                            }
                        }
                    }
                }

                // This branch runs once each time the login state changes, so recomposition
                // while the state stays Success/Failure/Cancelled does not repeat the view model
                // calls below for one login result.
                LaunchedEffect(thirdPartyLoginState) {
                when (thirdPartyLoginState) {
                    is AuthUIState.Success -> {
                        // A property read through `by` cannot be smart-cast, so Success is cast
                        // explicitly; the enclosing branch already guarantees the type.
                        val loginSuccess = thirdPartyLoginState as AuthUIState.Success
                        // A Success with any other intent is ignored on this screen.
                        if (loginSuccess.intent == ThirdPartyLoginIntent.RemoveAccount) {
                            dataAndPrivacyViewModel.requestAccountDeletionThirdParty(loginSuccess.token)
                        }
                    }

                    is AuthUIState.Failure,
                    is AuthUIState.Cancelled -> {
                        // Failure and Cancelled take the same path, so the view model cannot tell
                        // them apart here.
                        dataAndPrivacyViewModel.onThirdPartyLoginError()
                    }

                    else -> {
                        // DO NOTHING
                    }
                }
                }

                AudiobooksAppTheme {
                    Scaffold(
                        snackbarHost = { SnackbarHost(snackBarHostState) }
                    ) { paddingValues ->
                        DataAndPrivacyScreenContent(
                            paddingValues = paddingValues,
                            uiState = state,
                            fragment = this@DataAndPrivacyFragment,
                            showWarningDialog = openBasicWarningDialogState,
                            showDeleteConfirmationDialog = openDeleteAccountConfirmationState,
                            context = context,
                            viewModel = dataAndPrivacyViewModel
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a three-button prompt before deletion; the click handler is remembered with the three
     * callbacks as keys, so it is rebuilt only when one of them changes.
     */
    @Composable
    internal fun DeleteAccountWarningDialog(
        onDismiss: () -> Unit,
        onForgetMe: () -> Unit,
        onCustomerServiceClick: () -> Unit,
    ) {
        DialogABC(
            onDismiss = onDismiss,
            title = stringResource(R.string.forget_me_prompt_title),
            message = stringResource(R.string.forget_me_prompt_message),
            buttonTextList = listOf(
                stringResource(R.string.forget_me),
                stringResource(R.string.contact_us),
                stringResource(R.string.cancel)
            ),
            onButtonClick = remember(onDismiss, onForgetMe, onCustomerServiceClick) {
                { index ->
                    when (index) {
                        // Index order matches buttonTextList: 0 is forget me, 1 is contact us, and
                        // any other index (cancel) dismisses.
                        0 -> onForgetMe()
                        1 -> onCustomerServiceClick()
                        else -> onDismiss()
                    }
                }
            }
        )
    }

    /**
     * Collects a password for native accounts or free text for third-party providers, and passes
     * the raw text to onSubmit when the first button is pressed; nothing here checks that text.
     */
    @Composable
    fun DeleteAccountConfirmationDialog(
        loginProvider: LoginProvider,
        onDismiss: () -> Unit,
        onSubmit: (code: String) -> Unit,
    ) {
        // Both values live only while the dialog stays in composition, so reopening the dialog
        // starts with an empty field and the password hidden.
        var confirmationTxt by remember { mutableStateOf("") }
        var passwordVisible by remember { mutableStateOf(false) }
        val focusManager = LocalFocusManager.current

        DialogABC(
            title = stringResource(R.string.account_deletion),
            message = stringResource(
                if (loginProvider != LoginProvider.NATIVE) R.string.delete_account_message_third_party
                else R.string.enter_password
            ),
            buttonTextList = listOf(
                stringResource(R.string.submit),
                stringResource(R.string.cancel)
            ),
            onDismiss = onDismiss,
            onButtonClick = remember(onSubmit, onDismiss) {
                { index ->
                    when (index) {
                        // confirmationTxt is backed by a State object, so this remembered lambda
                        // reads the current text at click time even though the text is not a
                        // remember key.
                        0 -> onSubmit(confirmationTxt)
                        else -> onDismiss()
                    }
                }
            },
            content = {
                OutlinedTextField(
                    value = confirmationTxt,
                    onValueChange = {
                        confirmationTxt = it
                    },
                    visualTransformation = if (!passwordVisible && loginProvider == LoginProvider.NATIVE) {
                        // Masking applies only to native logins while the password is hidden;
                        // third-party input always stays readable.
                        PasswordVisualTransformation()
                    } else {
                        VisualTransformation.None
                    },
                    trailingIcon = {
                        if (loginProvider == LoginProvider.NATIVE) {
                            // The visibility toggle appears only for native logins; flipping
                            // passwordVisible recomposes both this icon and the visual
                            // transformation above.
                            val imageId = if (passwordVisible) {
                                R.drawable.ic_visibility_on
                            } else {
                                R.drawable.ic_visibility_off
                            }
                            val description = stringResource(
                                if (passwordVisible) {
                                    R.string.image_desc_hide_password_button
                                } else {
                                    R.string.image_desc_show_password_button
                                }
                            )

                            IconButton(onClick = { passwordVisible = !passwordVisible }) {
                                Icon(
                                    painter = painterResource(imageId),
                                    contentDescription = description,
                                    modifier = Modifier.alpha(.5f)
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password
                    ),
                    textStyle = Theme.typography.heading8,
                    maxLines = 1,
                    placeholder = {
                        Text(
                            text = stringResource(
                                if (loginProvider != LoginProvider.NATIVE) R.string.delete_account_capital
                                else R.string.password
                            ),
                            style = Theme.typography.heading8
                        )
                    },
                    modifier = Modifier
                        .onPreviewKeyEvent {
                            // Enter or Tab on key-down moves focus onward and returns true, which
                            // consumes the event before the single-line field can insert a newline
                            // or tab; key-up events and other keys return false and pass through.
                            if ((it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_ENTER ||
                                        it.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_TAB) &&
                                it.type == KeyEventType.KeyDown
                            ) {
                                focusManager.moveFocus(FocusDirection.Next)
                                true
                            } else {
                                false
                            }
                        }
                        .padding(bottom = Theme.dimensions.paddingXSmall),
                )
            }
        )
    }

    /**
     * Renders the warning dialog inside the app theme with no-op callbacks.
     */
    @Preview
    @Composable
    private fun DeleteAccountWarningDialogPreview() {
        AudiobooksAppTheme {
            DeleteAccountWarningDialog(onDismiss = {}, onForgetMe = {}, onCustomerServiceClick = {})
        }
    }

    /**
     * Uses NATIVE so the preview shows password masking and the visibility toggle.
     */
    @Preview
    @Composable
    private fun DeleteAccountConfirmationDialogPreview() {
        AudiobooksAppTheme {
            DeleteAccountConfirmationDialog(
                loginProvider = LoginProvider.NATIVE,
                onDismiss = {},
                onSubmit = {}
            )
        }
    }

    /**
     * Does nothing if the fragment is detached or its activity is not a FragmentNavigator.
     */
    fun goToCustomerService() {
        val activity = activity as? FragmentNavigator
        activity?.navigateTo(NavigationRoute.CustomerService)
    }

    /**
     * context is null once the fragment is detached, in which case nothing opens; the link comes
     * from FlavorConfig.
     */
    fun openPrivacyPolicy() {
        context?.openInBrowser(
            Uri.parse(FlavorConfig.privacyLink)
        )
    }

    /**
     * Runs on Dispatchers.IO in the view lifecycle scope, so the job is cancelled if the view is
     * destroyed partway through. Calling this while no view exists throws, because
     * viewLifecycleOwner is unavailable then. The navigator reset is posted through runOnUiThread
     * because this coroutine runs off the main thread.
     */
    fun performLogout(loginProvider: LoginProvider) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (loginProvider != LoginProvider.NATIVE) {
                thirdPartyLoginViewModel.logoutWith(loginProvider)
            }

            performLogoutUseCase()
            activity?.runOnUiThread {
                (activity as? FragmentNavigator)?.resetNavigator("logout")
            }
        }
    }

    /**
     * Sets the title in onResume rather than when the view is created, so it is restored each time
     * the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title =
            getString(R.string.data_and_privacy)
    }

    companion object {
        /**
         * Takes no arguments, because the fragment reads nothing from a bundle.
         */
        fun newInstance() = DataAndPrivacyFragment()
    }

}
