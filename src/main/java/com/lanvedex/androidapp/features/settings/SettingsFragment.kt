/*
 * Shows the settings screen as Compose content and routes each user action to the host activity
 * through safe casts to its interfaces, so an activity lacking an interface makes that action do
 * nothing. The sign-up button's label and its click handler rank the account states in the same
 * order and must stay in step. Logout signs out of any stored third-party provider, runs the
 * shared view model's logout in a coroutine, and then resets navigation.
 */
package com.lanvedex.androidapp.features.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.openInBrowser
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Fragment for displaying application settings using Jetpack Compose.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class SettingsFragment : Hilt_SettingsFragment() {
    
    @Inject
    lateinit var accountHelper: AccountHelper
    
    @Inject
    lateinit var preferencesManager: PreferencesManager
    
    @Inject
    lateinit var wazeHelper: WazeHelper
    
    /**
     * Scoped to the host activity, so this is the same instance other fragments of that activity
     * get through activityViewModels.
     */
    private val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by activityViewModels()
    
    override val screenName: String = "Settings"
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built each time the fragment creates its view, so the UI is
        // recreated after returning from the back stack.
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle rather than the window, so it
            // is disposed when the view is destroyed even while the fragment stays on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // Plain calls rather than observed state, so this value and the other inputs
                    // below only change when the composition reruns.
                    val isEnterprise = accountHelper.isEnterpriseAccount
                    
                    SettingsScreen(
                        isEnterpriseAccount = isEnterprise,
                        isInAppPurchasesAvailable = (activity as? BillingListener)?.isInAppPurchasesAvailable ?: false,
                        signUpButtonResId = getSignUpButtonResId(),
                        onDataAndPrivacyClick = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.DataAndPrivacy)
                        },
                        onLogout = {
                            performLogout()
                        },
                        onCustomerServiceClick = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.CustomerService)
                        },
                        onWazeBarRefresh = {
                            (activity as? WazeBarUpdateListener)?.resetWazeBarVisibility()
                        },
                        onVolumeBoostChanged = { volumeBoost ->
                            (this@apply.context.applicationContext as? ApplicationInterface)?.setVolumeBoost(volumeBoost)
                        },
                        onSignUpButtonClick = {
                            onSignUpButtonClick()
                        },
                        onTierChangeClick = {
                            onTierChangeClick()
                        },
                        isWazeSupported = wazeHelper.isWazeSupportEnabled()
                    )
                }
            }
        }
    }
    
    /**
     * Gets the resource ID for the sign up button based on account state.
     * @return String resource ID or null if no button should be shown
     */
    private fun getSignUpButtonResId(): Int? {
        // Branch order sets priority: a cancelled account always gets reactivate, even if the
        // purchase conditions also hold. Example: purchases available, no subscription, no trial,
        // shouldShowFreeTrial false and logged in gives upgrade. Null means no button.
        return when {
            accountHelper.isAccountCancelled -> R.string.reactivate
            (activity as? BillingListener)?.isInAppPurchasesAvailable == true && 
            !accountHelper.hasActiveSubscription() && !accountHelper.isFreeTrialAccount -> 
                if ((activity as? BillingListener)?.shouldShowFreeTrial() == true) {
                    // Only reached when shouldShowFreeTrial returns true; a null listener falls
                    // through to the login check.
                    R.string.start_free_trial
                } else if (AudiobooksApp.getInstance().isLoggedIn) {
                    R.string.upgrade
                } else {
                    R.string.sign_up
                }
            (accountHelper.hasActiveSubscription() || accountHelper.isFreeTrialAccount) -> R.string.manage
            else -> null
        }
    }
    
    /**
     * Handles sign up button click based on account state.
     */
    private fun onSignUpButtonClick() {
        // Follows the same branch order as getSignUpButtonResId, so the action matches the label
        // shown; when no branch matches nothing happens, which fits the null case where no button
        // is shown.
        when {
            accountHelper.isAccountCancelled -> {
                // Show reactivation dialog
                (activity as? MainActivityListener)?.showReactivationDialog()
            }
            (activity as? BillingListener)?.isInAppPurchasesAvailable == true && 
            !accountHelper.hasActiveSubscription() && !accountHelper.isFreeTrialAccount -> {
                // Navigate to sign up via bottom tab
                (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.SignUp)
            }
            // Reached for subscribers and free-trial accounts, the same case labelled manage.
            accountHelper.hasActiveSubscription() || accountHelper.isFreeTrialAccount -> {
                // Open subscription management
                val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=${context?.packageName ?: ""}")
                // Skipped when the fragment has no context.
                context?.let { it.openInBrowser(uri) }
            }
        }
    }
    
    /**
     * Handles tier change click.
     */
    private fun onTierChangeClick() {
        (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.SignUp())
    }
    
    /**
     * Setting the title on every resume restores it when the user comes back from another screen
     * that changed it.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.settings)
    }
    
    /**
     * Returns early unless the fragment is added, since the steps below need its activity and view
     * lifecycle.
     */
    private fun performLogout() {
        // Guard against invalid fragment state
        if (!isAdded) return
        
        // Handle third-party logout before anything else
        val loginProviderValue = preferencesManager.getIntPreference(
            "PREFERENCE_LOGIN_PROVIDER", 
            0
        )
        // When the stored value matches no provider, findByValue gives null and the third-party
        // logout is skipped.
        val provider = LoginProvider.findByValue(loginProviderValue)
        provider?.let {
            thirdPartyLoginViewModel.logoutWith(it)
        }
        
        // Track analytics before logout
        eventTracker.sendMenuTapEvent("Sign Out")
        
        // Runs in the view's lifecycle scope, so if the view is destroyed before performLogout
        // finishes, the coroutine is cancelled and the navigator reset never runs.
        viewLifecycleOwner.lifecycleScope.launch {
            // Execute logout first
            thirdPartyLoginViewModel.performLogout()
            
            // Navigate after logout completes on main thread
            activity?.runOnUiThread {
                // Use FragmentNavigator to reset navigator
                (activity as? FragmentNavigator)?.resetNavigator("logout")
            }
        }
    }
    
    companion object {
        /**
         * Takes no arguments, so the fragment reads all its state from injected helpers and the
         * host activity.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }
}
