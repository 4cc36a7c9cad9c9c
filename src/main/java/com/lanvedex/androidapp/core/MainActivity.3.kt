/*
 * Runs the app's main screen: it builds a bottom-tab navigator, links the toolbar and bottom bar
 * to view-model state, and plays the launch transition that swaps the splash view for the content.
 * loadUI must run after setupBottomBar, because it calls navigator.onCreate and then navigates.
 * The bottom bar, the splash fade and the bottom-bar collector share two mutable flags to tell
 * user tab taps apart from selections made in code. onDestroy undoes the listener registrations
 * made by this activity's setup code.
 */
package com.lanvedex.androidapp.core

import android.animation.Animator
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRootRouteFragmentFactory
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.NotificationPermissionHelper
import com.lanvedex.androidapp.views.ABCToolbar
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.ui.Alerts
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.navigation.BottomNavigator
import com.lanvedex.navigation.FragmentNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollevel.sdk.WazeNavigationBar
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Implements many listener interfaces so the activity itself can be registered as a callback, for
 * example with MediaPlayerController and CastReceiver, which onDestroy later unregisters.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MainActivityListener, HomeFragmentListener,
    LibraryFragmentListener, BookReviewsFragmentListener, FragmentNavigator, CarouselFragmentListener,
    BrowseBooksFragmentListener, WriteAReviewFragmentListener, ContextMenuHideAnimationStatus,
    MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener, PlayerHostListener,
    MediaPlayerFragmentListener, MediaPlayerController.OnPlayerStateChangeListener, CastInterface,
    PlayerFragmentButtonsListener, SearchNavigator, WazeBarUpdateListener, WazeSdkCallback, Alerts.AlertsInterface, MenuLocationTracking, BillingListener {

    private lateinit var toolbar: ABCToolbar
    internal lateinit var splashView: ConstraintLayout
    internal lateinit var bottomBar: BottomNavigationView
    internal lateinit var fragmentContainer: FragmentContainerView
    /**
     * Passed to BottomNavigator as the tab that is selected first.
     */
    internal var selectedBottomTab: NavigationBottomTab
    private var isInFullScreen = false
    private lateinit var appUpdaterHelper: AppUpdaterHelper
    private lateinit var notificationPermissionHelper: NotificationPermissionHelper
    private lateinit var wazeNavBar: WazeNavigationBar
    /**
     * Registered only after the bottom bar's entry animation ends, and removed again in onDestroy.
     */
    private val keyboardListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Kept as a field so the same instance can be removed from MediaPlayerReceiver in onDestroy.
     */
    private val mediaPlayerListener: MediaPlayerInterface

    override fun onDestroy() {
        super.onDestroy()
        appUpdaterHelper.cleanUp()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // Removes this activity as a player-state listener so the MediaPlayerController singleton
        // keeps no reference to the destroyed activity.
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(this)
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener)
        CastReceiver.removeCastInterfaceListeners(this)
        eventTracker.setAppInForegroundSinceAppStart(false)
        System.gc()
        logLifecycleEvent("onDestroy")
        notificationPermissionHelper.cleanUp()
    }

    //    ----------------------------------------------
// MARK: Save Instance State
//    ----------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the navigator's state into the bundle that later returns through loadUI to
        // navigator.onCreate.
        navigator.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    //    ----------------------------------------------
// MARK: Load UI
//    ----------------------------------------------
    internal fun loadUI(savedInstanceState: Bundle?) {
        // The bottom-bar mode is applied before the navigator creates or restores its root tab.
        setBottomBarForMode(mainViewModel.getBottomBarMode())
        navigator.onCreate(savedInstanceState)
        // navigateTo runs only after navigator.onCreate, so the sign-up route is pushed onto a
        // navigator that is already set up.
        if(mainViewModel.shouldShowFullscreenSignUpPrompt) {
            navigateTo(NavigationRoute.SignUp(true))
        }
        // Slides the bottom bar to its resting position. When the slide ends, the content fades
        // in, the navigation bar is set up unless the screen is full screen, and only then is the
        // keyboard layout listener attached.
        bottomBar.animate().translationY(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                fragmentContainer.animate().alpha(1.0.toFloat())
                if (!isInFullScreen()) {
                    setupNavigationBar(true)
                }
                window.decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Fades the splash out. The action bar is shown at the end of the fade rather than before
        // it, and only when the screen is not full screen.
        splashView.animate().alpha(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!isInFullScreen()) {
                    val actionbar = supportActionBar
                    actionbar?.show()
                }
                resetWazeBarVisibility()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Intent handling starts at once and does not wait for either animation to finish.
        handleIntent(intent, savedInstanceState)
        brazeHelper.setIsGoogleBillingAvailable(this@MainActivity, mainViewModel.isBillingAvailable())
        appUpdaterHelper.checkForAppUpdates()
        notificationPermissionHelper.launchNotificationRequestSequence()
    }

    //    ----------------------------------------------
// MARK: Setup UI
//    ----------------------------------------------
    private fun setUpToolbar() {
        toolbar = findViewById(R.id.appToolbar)
        toolbar.setBackgroundColor(ContextCompat.getColor(this@MainActivity, R.color.abc_brand_orange))
        toolbar.setOnActionButtonClickListener { handleActionButtonClick() }
        toolbar.setOnBackButtonClickListener  {  handleBackNavigation(false) }
        // From this call on, supportActionBar refers to this toolbar, which is the one the splash
        // animation shows.
        setSupportActionBar(toolbar)

        // LiveData observers are tied to the activity lifecycle, so toolbar updates stop when the
        // activity is destroyed.
        mainViewModel.actionButtonMode.observe(this@MainActivity) { mode ->
            toolbar.setActionButtonMode(mode)
        }

        mainViewModel.backStackExists.observe(this@MainActivity) { exists ->
            toolbar.setShouldDisplayBackButton(exists)
        }
    }

    private fun setUpWazeNavBar() {
        wazeNavBar = findViewById(R.id.wazeNavBar)
    }

    private fun setupBottomBar() {
        // The tab list fixes which routes the navigator manages, and selectedBottomTab chooses the
        // one shown first.
        navigator = BottomNavigator(
            R.id.container,
            supportFragmentManager,
            NavigationRootRouteFragmentFactory,
            listOf(
                NavigationBottomTab.MyLibrary, NavigationBottomTab.Browse,
                NavigationBottomTab.Home, NavigationBottomTab.Perks,
                NavigationBottomTab.Search, NavigationBottomTab.SignUp,
                NavigationBottomTab.Upgrade,
            ),
            selectedBottomTab
        )
        bottomBar = findViewById(R.id.bottomNavigationView)
        // The BooleanRef holders let lambdas and bottomBarCollector share and change the same
        // flags, since they all receive the same objects.
        val programmaticSelect = Ref.BooleanRef()
        val librosFirstMenuCall = Ref.BooleanRef()
        // For AudioLibros the flag starts false, so the first selection is treated specially;
        // other flavours start with true.
        if (flavorConfig.isAudioLibros()) {
            librosFirstMenuCall.element = false
        } else {
            librosFirstMenuCall.element = true
        }

            // Selections made in code don't navigate again; in AudioLibros the first selection always navigates.
            bottomBar.setOnItemSelectedListener { item ->
                NavigationBottomTab.fromMenuId(item.itemId)?.let { bottomTab ->
                    if (programmaticSelect.element && librosFirstMenuCall.element) {
                        programmaticSelect.element = false
                    } else {
                        navigator.onNavigationItemSelected(bottomTab)
                    }
                    // After AudioLibros' first selection, both flags are reset, so later
                    // selections follow the same rule as the other flavours.
                    if (!librosFirstMenuCall.element) {
                        programmaticSelect.element = false
                        librosFirstMenuCall.element = true
                    }
                }
                // Returns true even when fromMenuId gives null, so the bar still marks the item as
                // selected.
                true
            }
        // Tapping the tab that is already selected is passed to the navigator as a reselection
        // instead of a new selection.
        bottomBar.setOnItemReselectedListener { item ->
            NavigationBottomTab.fromMenuId(item.itemId)?.let { bottomTab ->
                navigator.onNavigationItemReselected(bottomTab)
            }
        }

        // The collector runs while the activity is at least CREATED and is cancelled when it is
        // destroyed. It receives the same programmaticSelect object that the item listener reads.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                bottomBarCollector(this@MainActivity, programmaticSelect)
            }
        }
    }

}
