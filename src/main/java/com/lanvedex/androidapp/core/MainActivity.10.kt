/*
 * Hosts the app's screens and implements many fragment, player, cast, Waze and billing listener
 * interfaces, though the code here mainly covers starting a subscription purchase. A purchase
 * request checks the login state first. Logged-in users go straight to billing. Other users go
 * through one-tap sign-in, whose state is collected until it succeeds or fails. The returned
 * account status then decides between starting billing and showing a dialog with other options. A
 * single coroutine job watches billing state and shows a progress dialog while billing is loading.
 */
package com.lanvedex.androidapp.core

import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory
import com.lanvedex.androidapp.dialog.showProgressDialog
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.helpers.BookmarksHelper
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BadgeHelper
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.AccountStatus
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.navigation.BottomNavigator
import com.lanvedex.navigation.FragmentNavigator
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

/**
 * Fields marked with Inject are filled by Hilt when the activity is created, and reading a
 * lateinit field before then throws UninitializedPropertyAccessException.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MainActivityListener,
    HomeFragmentListener, LibraryFragmentListener, BookReviewsFragmentListener, FragmentNavigator,
    CarouselFragmentListener, BrowseBooksFragmentListener, WriteAReviewFragmentListener,
    ContextMenuHideAnimationStatus, MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener,
    PlayerHostListener, MediaPlayerFragmentListener, MediaPlayerController.OnPlayerStateChangeListener, CastInterface,
    PlayerFragmentButtonsListener, SearchNavigator, WazeBarUpdateListener, WazeSdkCallback,
    Alerts.AlertsInterface, MenuLocationTracking, BillingListener {

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var navigationRouteFragmentFactory: NavigationRouteFragmentFactory

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var brazeHelper: BrazeHelper

    @Inject
    lateinit var customSeekUtil: CustomSeekUtil

    @Inject
    lateinit var yourBookHelper: YourBookHelper

    @Inject
    lateinit var bookHelper: BookHelper

    @Inject
    lateinit var badgeHelper: BadgeHelper

    @Inject
    lateinit var accountHelper: AccountHelper

    /**
     * Holds the only billing-state collector; collectBillingState checks whether it is active so
     * that repeated purchases do not stack collectors and progress dialogs.
     */
    private var billingStateJob: Job? = null

    @Inject
    lateinit var bookmarksHelper: BookmarksHelper

    @Inject
    lateinit var castHelper: CastHelper

    @Inject
    lateinit var featureCheck: FeatureCheck

    @Inject
    lateinit var wazeHelper: WazeHelper

    /**
     * This navigator is not injected, so it must be assigned before the first option of the
     * active-account dialog calls replaceHomeFragment on it.
     */
    lateinit var navigator: BottomNavigator

    /**
     * Set to false by resetIAPStatusBarState when the purchase screen hands the UI back.
     */
    var isInFullScreen: Boolean = false

    /**
     * The lambda reads the property only when it runs, so the self-reference is valid. Each run
     * posts the same runnable again, so once posted it repeats every 2000 ms on the main thread.
     */
    private val checkDownloads =
        Runnable {
            checkDownloads(checkDownloads, delay = 2000)
        }

    /**
     * Posts the runnable on the main looper after delay milliseconds, which are widened to Long.
     * Each call creates a fresh Handler bound to that looper.
     */
    fun checkDownloads(
        checkDownloadRunnable: Runnable,
        delay: Int,
    ) {
        val handler =
            Handler(
                Looper.getMainLooper(),
            )

        handler.postDelayed(
            checkDownloadRunnable,
            delay.toLong(),
        )
    }

    /**
     * Entry point for a subscription purchase. The login state decides whether billing starts now
     * or only after sign-in.
     */
    override fun startSubscriptionBillingFlow(subscriptionTier: SubscriptionTier) {
        val isLoggedInAndroid =
            AudiobooksApp
                .getInstance()
                .isLoggedIn()

        if (isLoggedInAndroid) {
            handleBillingFlow(subscriptionTier)
        } else {
            // The auth collector starts before sign-in is triggered, so it is already waiting when
            // sign-in emits its Loading, Success or Failure states.
            collectAuthState(subscriptionTier)
            thirdPartyLoginViewModel.startGoogleOneTapSignIn(ThirdPartyLoginIntent.Billing)
        }
    }

    /**
     * These three queries pass straight through to mainViewModel and keep no state here.
     */
    override fun isInAppPurchasesAvailable(): Boolean = mainViewModel.isBillingAvailable()

    override fun shouldShowFreeTrial(): Boolean = mainViewModel.isFreeTrialAvailable()

    override fun getFreeTrialDayCount(): Int = mainViewModel.getFreeTrialDayCount()

    /**
     * Restores the host UI hidden during a full-screen purchase flow: the bottom
     * bar, mini-player, action bar, status bar color and navigation bar.
     */
    override fun resetIAPStatusBarState() {
        // Clearing the flag and showing the bottom bar and mini-player first returns the host to
        // its normal layout before the bars are recolored.
        isInFullScreen = false
        setBottomBarVisibility(visible = true)
        setMiniPlayerVisibility(visible = true)

        supportActionBar?.show()
        // The status bar and the action bar background both go back to the abc_brand_orange color
        // resource.
        window.statusBarColor = ContextCompat.getColor(this, R.color.abc_brand_orange)
        val colorDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.abc_brand_orange))
        supportActionBar?.setBackgroundDrawable(colorDrawable)

        setupNavigationBar(didLoad = true)
    }

    /**
     * Waits in two phases, ignoring every other state. If the first matching state is Loading, a
     * progress dialog is shown, and the code then waits for Success or Failure. If Success or
     * Failure arrives first, no dialog is created and a null is passed on.
     */
    private fun collectAuthState(pendingTier: SubscriptionTier) {
        lifecycleScope.launch {
            var loadingDialog: AlertDialog? = null
            val loadingState =
                thirdPartyLoginViewModel.state.first {
                    it is AuthUIState.Loading || it is AuthUIState.Success || it is AuthUIState.Failure
                }
            if (loadingState is AuthUIState.Loading) {
                loadingDialog = this@MainActivity.showProgressDialog()
            }
            val state =
                thirdPartyLoginViewModel.state.first {
                    it is AuthUIState.Success || it is AuthUIState.Failure
                }
            handleLoginResult(state, pendingTier, loadingDialog)
        }
    }

    /**
     * Dismisses any progress dialog and then acts on the sign-in outcome: billing or a membership
     * dialog on success, a toast on failure, and nothing for any other state.
     */
    private fun handleLoginResult(
        state: AuthUIState,
        pendingTier: SubscriptionTier,
        loadingDialog: AlertDialog?,
    ) {
        loadingDialog?.dismiss()
        when (state) {
            is AuthUIState.Success -> {
                val accountStatus = state.accountStatus

                if (accountStatus != null) {
                    // A status value that findByValue cannot match gives null, which goes into the
                    // same branch as FREE, CANCELLED and CLOSED and starts billing.
                    val status = AccountStatus.findByValue(accountStatus)

                    // In the first branch, result is the Unit returned by handleBillingFlow, which
                    // is never null, so billing does not start twice. In the else branch, result
                    // is whatever createMultipleChoiceDialog returns.
                    val result =
                        when (status) {
                            null,
                            AccountStatus.FREE,
                            AccountStatus.CANCELLED,
                            AccountStatus.CLOSED,
                            -> handleBillingFlow(pendingTier)

                            else -> {
                                // The account already has an active membership: offer other actions instead.
                                val options =
                                    if (flavorConfig.isAudioLibros()) {
                                        // The AudioLibros flavor gets only the browse option, so
                                        // index 1 cannot be chosen there.
                                        arrayOf(getString(R.string.browse_books))
                                    } else {
                                        arrayOf(
                                            getString(R.string.browse_books),
                                            getString(R.string.see_perks),
                                        )
                                    }

                                ImprovedStyleDialog.createMultipleChoiceDialog(this, getString(R.string.purchase_active_account_title), getString(R.string.purchase_active_account_message), options, 0, false) {
                                    dialog,
                                    which,
                                    _,
                                    ->

                                    when (which) {
                                        // Browse books: the bottom bar and mini-player are shown
                                        // again before the home fragment replaces the current
                                        // screen.
                                        0 -> {
                                            setMiniPlayerVisibility(true)
                                            setBottomBarVisibility(true)
                                            navigator.replaceHomeFragment()
                                            dialog.dismiss()
                                        }
                                        // See perks is offered only outside the AudioLibros
                                        // flavor.
                                        1 -> {
                                            openPerksWebView()
                                            dialog.dismiss()
                                        }
                                    }
                                }
                            }
                        }

                    // A null result from the dialog builder still leads to the billing flow.
                    if (result == null) handleBillingFlow(pendingTier)
                } else {
                    // A successful sign-in with no account status is treated like a free account
                    // and goes to billing.
                    handleBillingFlow(pendingTier)
                }
            }
            is AuthUIState.Failure -> {
                // A blank failure message would give an empty toast, so the generic error string
                // is shown instead.
                if (state.message.isBlank()) {
                    Toast.makeText(this, R.string.error_something_went_wrong, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, state.message, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {}
        }
    }

    /**
     * The collector starts before billing so that it catches the Loading state that
     * startBillingFlow emits.
     */
    private fun handleBillingFlow(tier: SubscriptionTier) {
        collectBillingState()
        mainViewModel.startBillingFlow(this, tier)
    }

    private fun collectBillingState() {
        // A previous collector that is still active is reused. A finished or cancelled job lets a
        // new one start.
        if (billingStateJob?.isActive == true) return

        billingStateJob =
            lifecycleScope.launch {
                var loadingDialog: AlertDialog? = null
                // Suspends until billing emits Loading, so this check always passes and a progress
                // dialog is shown.
                val loadingState = mainViewModel.billingState.first { it is BillingUIState.Loading }
                if (loadingState is BillingUIState.Loading) {
                    loadingDialog = this@MainActivity.showProgressDialog()
                }
                // The first state that is not Loading ends the wait. Its value is not used; it
                // only marks when the dialog closes and the job completes.
                val state = mainViewModel.billingState.first { it !is BillingUIState.Loading }
                // Dismissing on the Main dispatcher keeps the dialog call on the UI thread.
                withContext(Dispatchers.Main) {
                    loadingDialog?.dismiss()
                }
            }
    }

    /**
     * Stores the location in mainViewModel and logs it. A null location is passed through
     * unchanged.
     */
    override fun setMenuLocation(location: String?) {
        mainViewModel.setMenuLocation(location)
        Logger.log("menuLocation: $location")
    }

    override fun getMenuLocation(): String = mainViewModel.getMenuLocation()

    /**
     * These connection callbacks are empty, so connecting and disconnecting, with any reason code,
     * cause no action in this activity.
     */
    override fun onConnected() {
        // Do nothing
    }

    override fun onDisconnected(reason: Int) {
        // Do nothing
    }
}
