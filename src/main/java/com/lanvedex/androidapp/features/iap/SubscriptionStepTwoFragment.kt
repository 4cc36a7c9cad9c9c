/*
 * Shows the second subscription step as a Compose screen inside a fragment, built from the
 * formatted price and terms passed in its arguments. onCreate registers a back callback, and
 * onCreateView reads the arguments and composes the screen. On first composition it recolors the
 * host activity's status and action bars and, if requested, switches the activity to fullscreen.
 * Subscribing hands the monthly tier to the activity's billing flow, while dismissing resets the
 * bar state, dismisses the startup offer and opens the Featured home tab. The bar state is reset
 * on back press, on dismiss and again when the view is destroyed.
 */
package com.lanvedex.androidapp.features.iap

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.booleanResource
import androidx.core.content.ContextCompat
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.iap.SubscriptionTierUtil
import com.lanvedex.navigation.FragmentNavigator
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class SubscriptionStepTwoFragment : Hilt_SubscriptionStepTwoFragment() {

    companion object {
        private const val KEY_FULLSCREEN = "KEY_FULLSCREEN"
        private const val KEY_PRICE = "KEY_PRICE"
        private const val KEY_TERMS = "KEY_TERMS"

        /**
         * Stores all three values in the arguments bundle so they come back after the fragment is
         * recreated; fullScreen defaults to false when omitted.
         */
        fun newInstance(
            fullScreen: Boolean = false,
            formattedPrice: String,
            terms: String,
        ): SubscriptionStepTwoFragment {
            return SubscriptionStepTwoFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FULLSCREEN, fullScreen)
                    putString(KEY_PRICE, formattedPrice)
                    putString(KEY_TERMS, terms)
                }
            }
        }
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    // region: Variables
    private var shouldShowInFullscreen: Boolean = false
    private var formattedPrice: String = ""
    /**
     * Disables itself before forwarding the back press, because while it stays enabled the
     * dispatcher's onBackPressed would call this same callback again in a loop.
     */
    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = false
            resetFullscreenState()
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    // endregion

    // region: Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as lifecycle owner makes the callback active only while the
        // fragment is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Missing arguments fall back to a non-fullscreen layout and an empty price string.
        shouldShowInFullscreen = arguments?.getBoolean(KEY_FULLSCREEN) ?: false
        formattedPrice = arguments?.getString(KEY_PRICE) ?: ""

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not the
            // fragment's own, so each new view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                AudiobooksAppTheme {
                    val systemUiController = rememberSystemUiController()
                    // Read once per composition; if the activity is not a BillingListener, no free
                    // trial is shown and the day count is 0.
                    val showFreeTrial = remember {
                        ((activity as? BillingListener)?.shouldShowFreeTrial()) ?: false
                    }
                    val freeTrialDays = remember {
                        ((activity as? BillingListener)?.freeTrialDayCount) ?: 0
                    }
                    val terms = remember {
                        arguments?.getString(KEY_TERMS) ?: ""
                    }
                    val isTablet = booleanResource(id = R.bool.isTablet)
                    val backgroundColor = Theme.colors.background

                    // Set action bar.
                    LaunchedEffect(Unit) {
                        // The LaunchedEffect keyed on Unit runs this block once when the
                        // composition starts, and nothing changes if the host is not a
                        // MainActivity.
                        val mainActivity = activity as? MainActivity
                        if (mainActivity != null) {
                            mainActivity.supportActionBar?.title = ""

                            // Fullscreen hides the bottom bar, mini player and action bar, then
                            // paints the navigation bar in the theme background with light icons.
                            if (shouldShowInFullscreen) {
                                // Make full screen
                                mainActivity.isInFullScreen = true
                                mainActivity.setBottomBarVisibility(false)
                                mainActivity.setMiniPlayerVisibility(false)
                                mainActivity.supportActionBar?.hide()
                                systemUiController.setNavigationBarColor(color = backgroundColor, darkIcons = false)
                            }

                            // The status bar and action bar get the primaryNew color whether or
                            // not fullscreen was applied, which is why both code paths need the
                            // reset later.
                            mainActivity.window.statusBarColor = ContextCompat.getColor(
                                requireContext(), R.color.primaryNew
                            )
                            mainActivity.supportActionBar?.setBackgroundDrawable(
                                ColorDrawable(
                                    ContextCompat.getColor(
                                        mainActivity,
                                        R.color.primaryNew
                                    )
                                )
                            )
                        }
                    }

                    SubscriptionStepTwoScreen(
                        terms,
                        {
                            // If no tier is registered under this key, the tap does nothing and no
                            // billing flow starts.
                            val tier = SubscriptionTierUtil.getTierByKey("regular")
                            if (tier != null) {
                                (activity as? BillingListener)?.startSubscriptionBillingFlow(tier, null)
                            }
                        },
                        {
                            // Restores the bar state before navigating away, so the Home tab does
                            // not open with the subscription colors or fullscreen still applied.
                            resetFullscreenState()
                            preferencesManager.dismissStartupOffer()
                            (activity as? FragmentNavigator)?.openTab(NavigationBottomTab.Home, NavigationTab.Featured)
                        },
                        formattedPrice,
                        showFreeTrial,
                        freeTrialDays,
                        isTablet
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Covers leaving the screen by any route other than back or dismiss, so the activity never
        // keeps this screen's bar styling.
        resetFullscreenState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the back callback from the activity's dispatcher when the fragment itself is
        // destroyed.
        callback.remove()
    }
    // endregion

    // region: Internal
    internal fun resetFullscreenState() {
        (activity as? BillingListener)?.resetIAPStatusBarState()
    }

    override val screenName: String = "IAP Step 2"
    // endregion
}
