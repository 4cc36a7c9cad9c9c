/*
 * Shows the first subscription sign-up step as a Compose screen inside a fragment, rendering the
 * view model's loading, success or error state. When the view is created it sends a visit event,
 * styles the host activity's bars once and then asks the view model to load. The success state
 * routes "start trial" to the next sign-up route with the price and processed terms. Dismissing,
 * or destroying the view, resets the activity's purchase status-bar state, so leaving by either
 * path restores the bars.
 */
package com.lanvedex.androidapp.features.iap

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.navigation.FragmentNavigator
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lanvedex.androidapp.core.AudiobooksFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AudiobooksFragment::class)
class SubscriptionStepOneFragment : Hilt_SubscriptionStepOneFragment() {

    /**
     * Scoped to this fragment, so the state survives view recreation while the fragment stays on
     * the back stack.
     */
    val viewModel: SubscriptionStepOneViewModel by viewModels()
    @Inject lateinit var preferencesManager: PreferencesManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs on every view creation, so returning from the back stack sends the visit event
        // again.
        eventTracker.sendSignUpVisitedEvent(preferencesManager.customerId)
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle rather than window detachment, so the
            // composition ends with the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    val systemUI = rememberSystemUiController()
                    // The flag comes from the arguments written by newInstance, and missing
                    // arguments mean not fullscreen.
                    val isFullScreen = remember { arguments?.getBoolean(KEY_FULLSCREEN) ?: false }
                    val isTablet = booleanResource(R.bool.isTablet)
                    // Collection pauses while the lifecycle is below STARTED, so no state is drawn
                    // while the screen is hidden.
                    val uiState by viewModel.state.collectAsStateWithLifecycle()
                    // Theme colours are composition locals, so the colour is read here in
                    // composable scope and captured by the effect below.
                    val navigationBarColor = Theme.colors.background

                    // Set up the activity's bars for this screen once, then start loading
                    LaunchedEffect(Unit) {
                        // If the host is not MainActivity, the bar setup is skipped but loading
                        // below still starts.
                        val safeActivity = activity as? MainActivity
                        safeActivity?.apply {
                            supportActionBar?.title = ""

                            // Fullscreen mode also hides the bottom bar, mini player and action
                            // bar, which resetFullscreenState is later relied on to undo.
                            if (isFullScreen) {
                                isInFullScreen = true
                                setBottomBarVisibility(false)
                                setMiniPlayerVisibility(false)
                                supportActionBar?.hide()
                                systemUI.setNavigationBarColor(navigationBarColor, darkIcons = false)
                            }

                            // The status bar and action bar colours are applied in both modes, not
                            // only fullscreen.
                            window?.statusBarColor = ContextCompat.getColor(
                                requireContext(),
                                R.color.primaryNew
                            )
                            supportActionBar?.setBackgroundDrawable(
                                ColorDrawable(
                                    ContextCompat.getColor(
                                        this,
                                        R.color.primaryNew
                                    )
                                )
                            )
                        }

                        // Keyed on Unit, this runs once per composition, so recompositions from
                        // state changes never restart loading; a recreated view does restart it.
                        viewModel.onInitialize()
                    }

                    // Copying the state into a local val lets each branch smart-cast it and read
                    // its fields.
                    when (val state = uiState) {
                        is SubscriptionStepOneUIState.Loading -> LoadingScreen()

                        is SubscriptionStepOneUIState.Success -> {
                            // Determine button text based on free trial availability
                            val buttonText = stringResource(
                                if (state.shouldShowFreeTrial) R.string.start_free_trial else R.string.sign_up
                            )

                            // Process terms of use with price and button text
                            val processedTermsOfUse = viewModel.processTermsOfUse(
                                terms = state.californiaTermsText,
                                price = state.formattedPrice,
                                buttonText = buttonText
                            )

                            // processedTermsOfUse is recomputed on each recomposition of the
                            // success branch, so the next route always gets terms matching the
                            // current price and button text.
                            SubscriptionStepOneScreen(
                                onTrialDismiss = {
                                    resetFullscreenState()
                                    viewModel.onTrialDismiss()
                                    (activity as? FragmentNavigator)
                                        ?.openTab(NavigationBottomTab.Home, NavigationTab.Featured)
                                },
                                isFullScreen = isFullScreen,
                                onNavigateNext = {
                                    (activity as? FragmentNavigator)?.navigateTo(
                                        NavigationRoute.SignUpStartTrial(
                                            isInFullscreen = isFullScreen,
                                            formattedPrice = state.formattedPrice,
                                            californiaTerms = processedTermsOfUse,
                                        )
                                    )
                                },
                                formattedPrice = state.formattedPrice,
                                shouldShowFreeTrial = state.shouldShowFreeTrial,
                                freeTrialDayValue = state.freeTrialDayCount,
                                isTablet = isTablet,
                                audiobooksCount = state.audiobooksCount
                            )
                        }

                        is SubscriptionStepOneUIState.Error -> ErrorScreen(message = state.message.ifBlank { null })
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // The reset runs after the base teardown and covers exits such as back navigation that
        // skip onDismiss.
        super.onDestroyView()
        resetFullscreenState()
    }

    /**
     * Does nothing when the fragment is detached or the host does not implement BillingListener.
     */
    internal fun resetFullscreenState() {
        (activity as? BillingListener)?.resetIAPStatusBarState()
    }

    override val screenName: String = "IAP Step 1"

    companion object {
        const val KEY_BOOK_COVER_URL = "KEY_BOOK_COVER_URL"
        private const val KEY_FULLSCREEN: String = "KEY_FULLSCREEN"

        /**
         * Creates a new instance of [SubscriptionStepOneFragment].
         *
         * @param fullScreen Whether the fragment should be in full screen mode or not.
         * @return A new instance of [SubscriptionStepOneFragment].
         */
        fun newInstance(fullScreen: Boolean = false) =
            SubscriptionStepOneFragment().apply {
                // Fragment arguments are restored when the framework recreates the fragment, so
                // the fullscreen flag survives recreation where a constructor parameter would not.
                arguments = Bundle().apply {
                    putBoolean(KEY_FULLSCREEN, fullScreen)
                }
            }
    }
}
