/*
 * Hosts the login screen as Compose content inside a fragment and connects its sign-in callbacks
 * to an activity-scoped third-party login view model and to the host activity's navigation. The
 * view model's state is collected into a when-block that hides the loading dialog, calls onReset,
 * and then either resets navigation on success or keeps the failure message for an error dialog.
 * Loading, error and dismissibility flags are composition state that both the when-block and the
 * LoginScreen callbacks change. The support actions (call, chat and email) are private helpers
 * that log a tap event, read global preferences, and open the Intercom messenger or a system
 * intent.
 */
package com.lanvedex.androidapp.features.auth.login

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.utils.dismissKeyboard
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.log.Logger
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(AudiobooksFragment::class)
class LoginFragment : Hilt_LoginFragment() {

    override val screenName: String = "Login"

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var getDeviceIdUseCase: GetDeviceIdUseCase

    /**
     * Scoped to the activity, so this fragment shares one sign-in state with the host activity and
     * any other fragment that asks for the same view model.
     */
    private val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed and rebuilt with the next view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    val coroutineScope = rememberCoroutineScope()
                    val state by thirdPartyLoginViewModel.state.collectAsStateWithLifecycle()
                    // Only this flag is saveable, so a loading dialog survives a configuration
                    // change while the error message and dismissibility flag below start over as
                    // null and false.
                    val showLoadingDialog = rememberSaveable { mutableStateOf(false) }
                    val authErrorsMessage = remember { mutableStateOf<String?>(null) }
                    val loadingIsDismissible = remember { mutableStateOf(false) }
                    val context = LocalContext.current

                    // Only the terminal states are handled here; any other state leaves the
                    // dialogs as the callbacks last set them.
                    when (val s = state) {
                        is AuthUIState.Success -> {
                            showLoadingDialog.value = false
                            // Keyed on Unit, so the navigator reset is launched once when the
                            // Success branch enters composition, not again on each recomposition.
                            LaunchedEffect(Unit) {
                                coroutineScope.launch {
                                    (activity as? FragmentNavigator)?.resetNavigator("login")
                                }
                            }
                            // Called right after the success is handled, so the view model can
                            // leave the terminal state before it is handled a second time.
                            thirdPartyLoginViewModel.onReset()
                        }
                        is AuthUIState.Failure -> {
                            showLoadingDialog.value = false
                            thirdPartyLoginViewModel.onReset()
                            // The message comes from the smart-cast snapshot s, so calling onReset
                            // just before it does not lose the failure text.
                            authErrorsMessage.value = s.message
                        }
                        is AuthUIState.Cancelled -> {
                            showLoadingDialog.value = false
                            thirdPartyLoginViewModel.onReset()
                        }
                        else -> Unit
                    }

                    // The error dialog stays up while a message is set, and both the OK action and
                    // outside dismissal clear it.
                    authErrorsMessage.value?.let { errorMessage ->
                        DialogABC(
                            onDismiss = { authErrorsMessage.value = null },
                            title = errorMessage,
                            buttonTextList = listOf(stringResource(id = R.string.ok)),
                            onButtonClick = { authErrorsMessage.value = null },
                        )
                    }

                    // The loading dialog can be dismissed by the user only when
                    // loadingIsDismissible is true. Only the Amazon callback sets it true, so the
                    // other flows keep the dialog up until a terminal state or a callback hides
                    // it.
                    if (showLoadingDialog.value) {
                        DialogLoadingABC(
                            onDismiss = {
                                if (loadingIsDismissible.value) {
                                    showLoadingDialog.value = false
                                }
                            },
                        )
                    }

                    // Every sign-in callback sets the dismissibility flag before it shows the
                    // loading dialog, so the dialog always has the rule of the flow that opened
                    // it.
                    LoginScreen(
                        showAmazonLogin = flavorConfig.shouldShowAmazonLogin,
                        onLoggingIn = {
                            loadingIsDismissible.value = false
                            showLoadingDialog.value = true
                        },
                        onLoggedIn = {
                            showLoadingDialog.value = false
                            coroutineScope.launch {
                                (activity as? FragmentNavigator)?.resetNavigator("login")
                            }
                        },
                        onGoogleLogin = {
                            loadingIsDismissible.value = false
                            showLoadingDialog.value = true
                            activity?.dismissKeyboard()
                            coroutineScope.launch {
                                // Launched in the composition's scope because the sign-in call is
                                // suspending. The Amazon sign-in below is called directly.
                                thirdPartyLoginViewModel.startGoogleOneTapSignIn(ThirdPartyLoginIntent.Login)
                            }
                        },
                        onAmazonLogin = {
                            loadingIsDismissible.value = true
                            showLoadingDialog.value = true
                            activity?.dismissKeyboard()
                            thirdPartyLoginViewModel.startAmazonSignIn(ThirdPartyLoginIntent.Login)
                        },
                        onSignUp = {
                            if ((activity as? BillingListener)?.isInAppPurchasesAvailable == true) {
                                (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.SignUp)
                            } else {
                                (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.LegacySignUp)
                            }
                        },
                        onForgotPassword = { email ->
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.ForgotPassword(email))
                        },
                        onCustomerServiceCallClick = { callClicked(context) },
                        onCustomerServiceChatClick = { chatClicked() },
                        onCustomerServiceEmailClick = { emailClicked(context) },
                        onError = { message ->
                            showLoadingDialog.value = false
                            authErrorsMessage.value = message
                        },
                    )
                }
            }
        }
    }

    override fun onResume() {
        // The host must be an AppCompatActivity, because of the unchecked cast. The title is set
        // again on each resume.
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.login)
    }

    /**
     * Logs two tap events, registers a user with Intercom on the first use that qualifies, and
     * then always opens the messenger.
     */
    private fun chatClicked() {
        eventTracker.sendChatTappedEvent()
        eventTracker.sendCustomerServiceTapEvent("chat")

        if (AudiobooksApp.instance.isLoggedIn) {
            // Registers the logged-in user with Intercom once per customer
            val isIntercomRegistered = preferencesManager.getGlobalIntPreference("intercomRegistered")
            // Only a stored value of 1 for this customer counts as registered, so any other value,
            // including an unset one or another customer's registration, runs the identified one.
            if (isIntercomRegistered != 1 ||
                preferencesManager.getGlobalStringPreference("intercomCustomerId") != AudiobooksApp.instance.getCustomerId()
            ) {
                Intercom.client().loginIdentifiedUser(
                    Registration.create().withUserId("https://admin.vendor.example/processInterfaceAction.php?pId=214&cId=${AudiobooksApp.instance.getCustomerId()}"),
                    object : IntercomStatusCallback {
                        // Set only once the login succeeds, so later chat taps skip registration
                        // for this customer.
                        override fun onSuccess() {
                            preferencesManager.setGlobalIntPreference("intercomRegistered", 1)
                            preferencesManager.setGlobalStringPreference("intercomCustomerId", AudiobooksApp.instance.getCustomerId())
                        }
                        // A failure leaves the flag unset, so a later chat tap tries again.
                        override fun onFailure(intercomError: IntercomError) {}
                    },
                )
                // A null device id is sent as an empty string, because the attribute map only
                // takes non-null strings.
                val deviceId = getDeviceIdUseCase()
                val map = HashMap<String, String>()
                map["deviceId"] = deviceId ?: ""
                map["customerId"] = AudiobooksApp.instance.getCustomerId() as String
                val userAttributes = UserAttributes.Builder()
                userAttributes.withCustomAttributes(map)
                Intercom.client().updateUser(userAttributes.build())
            }
        } else {
            val intercomUserIdRequired = preferencesManager.getGlobalBooleanPreference("intercomUserIdRequired")
            // Comparing with false means only a stored false enters the anonymous registration.
            if (intercomUserIdRequired == false) {
                Intercom.client().loginUnidentifiedUser()
                val deviceId = getDeviceIdUseCase()
                val map = HashMap<String, String>()
                map["deviceId"] = deviceId ?: ""
                val userAttributes = UserAttributes.Builder()
                userAttributes.withCustomAttributes(map)
                Intercom.client().updateUser(userAttributes.build())
                // After the first anonymous registration this flag is flipped to true, so this
                // branch does not run again.
                preferencesManager.setGlobalBooleanPreference("intercomUserIdRequired", true)
            }
        }

        // Runs on every tap, whichever registration branch ran or was skipped.
        Intercom.client().present()
    }

    private fun emailClicked(context: Context) {
        eventTracker.sendCustomerServiceTapEvent("email")

        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The recipient
        // comes from EXTRA_EMAIL, not from the URI.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(flavorConfig.customerSupportEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Customer Support")

        val text = StringBuilder()
        // The body starts with two blank lines, which leave room above the diagnostic details for
        // the user's own message.
        text.append("\n\nApp Version: ").append(AudiobooksApp.instance.appVersion)
        text.append("\nOS Version: ").append(Build.VERSION.SDK_INT)
        // The customer id is added only for a logged-in user. The other lines are always present.
        if (AudiobooksApp.instance.isLoggedIn) {
            text.append("\nCustomer Id: ").append(AudiobooksApp.instance.getCustomerId())
        }
        text.append("\nDevice Manufacturer: ").append(Build.MANUFACTURER)
        text.append("\nDevice Model: ").append(Build.MODEL)

        emailIntent.putExtra(Intent.EXTRA_TEXT, text.toString())

        // Wrapping the intent in a chooser makes the system ask which email app to use instead of
        // using a default.
        val chooser = Intent.createChooser(emailIntent, "Send E-Mail")
        context.startActivity(chooser)
    }

    /**
     * Picks one of three outcomes: dial the stored number, dial the bundled support number, or
     * show a toast when the device cannot place calls.
     */
    private fun callClicked(context: Context) {
        eventTracker.sendCustomerServiceTapEvent("call")

        val phoneNumber = preferencesManager.getGlobalStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_SERVICE_CALL_NUMBER)
        // The stored number is used only for a logged-in user with a non-empty value. A logged-in
        // user with no stored number falls through to the telephony check, as a logged-out user
        // does.
        if (AudiobooksApp.instance.isLoggedIn && !phoneNumber.isNullOrEmpty()) {
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
            // permission. A failure to start it is logged rather than thrown.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.e(e)
            }
        } else if (AudiobooksApp.isFeatureAvailable(context, PackageManager.FEATURE_TELEPHONY)) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(context.getString(R.string.support_phone_number_uri))
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.e(e)
            }
        } else {
            Toast.makeText(context, context.getString(R.string.error_no_outgoing_calls), Toast.LENGTH_LONG).show()
        }
    }
}
