/*
 * Shows the subscription sign-up screen inside a Fragment. Creating the view sends a visit event
 * and stores the screen name as the activity's menu location. It then returns a ComposeView whose
 * first composition recolours the status bar and hides the action bar, and whose callbacks start
 * billing or navigate through the activity. onDestroyView reverses the action-bar flag and asks
 * the billing listener to reset the status bar. Every activity access is a safe cast, so an
 * activity lacking an interface just skips that step.
 */
package com.lanvedex.androidapp.features.iap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import androidx.core.content.ContextCompat

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.navigation.FragmentNavigator

import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class IapSignUpFragment: Hilt_IapSignUpFragment() {
    /**
     * Hilt sets this during attach, so it is ready in onCreateView. Reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferencesManager: PreferencesManager
    
    /**
     * Used both as the analytics screen name and as the activity's menu location.
     */
    override val screenName = "IAP Step 1"
    
    /**
     * Runs on each view creation, so coming back from the back stack sends the visit event again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Analytics 
        eventTracker.sendSignUpVisitedEvent(preferencesManager.customerId)
        (activity as? MenuLocationTracking)?.menuLocation = screenName

        // Compose
        return ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle instead of window detachment,
            // so it is released when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The constant Unit key runs this once when the composition starts, not on every
                // recomposition.
                LaunchedEffect(Unit) {
                    (activity as? MainActivity)?.let { mainActivity ->
                        mainActivity.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.primaryNew)
                        mainActivity.setUsingCustomActionBar(true)
                        mainActivity.supportActionBar?.hide()
                    }
                }
                AudiobooksAppTheme {
                    // A null is passed as the third billing argument.
                    IapSignUpScreen(
                        onStartSignUpFlow = { subscriptionType, offerToken ->
                            (activity as? BillingListener)
                                ?.startSubscriptionBillingFlow(subscriptionType, offerToken, null)
                        },
                        onLoginClicked = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.Login)
                        },
                        onProfileClicked = {
                            (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.MyProfile)
                        }
                    )

                }
            }
        }
    }

    companion object {
        const val KEY_BOOK_COVER_URL = "KEY_BOOK_COVER_URL"

        fun newInstance() = IapSignUpFragment()
    }

    /**
     * Calls super first, then undoes the custom action bar flag and the status bar colour set in
     * the LaunchedEffect, so the next screen starts in the default state.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? MainActivity)?.setUsingCustomActionBar(false)
        (activity as? BillingListener)?.resetIAPStatusBarState()
    }
}
