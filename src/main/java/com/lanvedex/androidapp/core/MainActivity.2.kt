/*
 * Runs the app's main screen. onCreate inflates the layout, binds the splash, fragment,
 * context-menu and player containers, links the bottom-sheet mini player to the shared media
 * controller and view model, and reads one-time extras on the launching intent to route deep links
 * or record a first launch. onResume and onResumeFragments restore player visibility from
 * view-model flags and playback state, and attach the global listeners. onPause detaches the
 * Braze, alert and cast hooks that were attached on resume. The class implements many listener
 * interfaces so that fragments, receivers and helpers can call back into this one activity.
 */
package com.lanvedex.androidapp.core

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.features.player.BottomNavViewHideHelper
import com.lanvedex.androidapp.features.player.MiniPlayerData
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import com.lanvedex.androidapp.helpers.ShortcutsHelper
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.NotificationPermissionHelper
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.base.utils.LocaleManager
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.navigation.FragmentNavigator
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MainActivityListener, HomeFragmentListener,
    LibraryFragmentListener, BookReviewsFragmentListener, FragmentNavigator,
    CarouselFragmentListener, BrowseBooksFragmentListener, WriteAReviewFragmentListener,
    ContextMenuHideAnimationStatus, MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener,
    PlayerHostListener, MediaPlayerFragmentListener, MediaPlayerController.OnPlayerStateChangeListener, CastInterface,
    PlayerFragmentButtonsListener, SearchNavigator, WazeBarUpdateListener, WazeSdkCallback,
    Alerts.AlertsInterface, MenuLocationTracking, BillingListener {

    private var isInFullScreen = false
    /**
     * Assigned from the layout in onCreate. Reading it from outside before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerBottomSheet: PlayerBottomSheet
    lateinit var bottomBar: BottomNavigationView
    /**
     * Built from mainContainer and bottomBar, so it can only be created after setupBottomBar and
     * the mainContainer lookup have run.
     */
    private lateinit var bottomNavViewHideHelper: BottomNavViewHideHelper
    private lateinit var checkDownloads: Runnable
    /**
     * Handed to MediaPlayerReceiver on every onResumeFragments, so it must be assigned before the
     * first resume.
     */
    private lateinit var mediaPlayerListener: MediaPlayerInterface
    private lateinit var splashView: ConstraintLayout
    private lateinit var playerContainer: CoordinatorLayout
    private lateinit var mainContainer: ConstraintLayout
    lateinit var fragmentContainer: FragmentContainerView
    private lateinit var contextViewContainer: FrameLayout
    private lateinit var backgroundTintContainer: FrameLayout
    lateinit var swipePopupContainer: ComposeView
    private lateinit var contextMenu: ComposeView

    lateinit var requestContext: RequestContext

    private lateinit var appUpdaterHelper: AppUpdaterHelper
    private lateinit var notificationPermissionHelper: NotificationPermissionHelper

    @Inject
    lateinit var wazeHelper: WazeHelper

    /**
     * Both launchers are passed to thirdPartyLoginViewModel early in onCreate, before any view is
     * bound.
     */
    private lateinit var oneTapSignInResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var legacySignInResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only tablets get full user-controlled rotation. Other devices keep whatever orientation
        // is otherwise requested.
        if (ContextHolder.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        // Both helpers keep a reference to this activity and the shared preferencesManager.
        appUpdaterHelper = AppUpdaterHelper(this, preferencesManager)
        notificationPermissionHelper =
            NotificationPermissionHelper(this, preferencesManager, eventTracker)

        eventTracker.logCrashlytics(CrashlyticsLog.AppStartup)

        // Set up the sign-in result launchers
        thirdPartyLoginViewModel.setSignInResultLauncher(
            oneTapSignInResultLauncher,
            legacySignInResultLauncher
        )

        splashView = findViewById(R.id.splashViewLayout)
        setUpToolbar()
        setUpWazeNavBar()
        // Must run before BottomNavViewHideHelper is built below, because that helper receives
        // bottomBar.
        setupBottomBar()

        mainContainer = findViewById(R.id.mainContainer)
        fragmentContainer = findViewById(R.id.container)
        contextViewContainer = findViewById(R.id.contextViewContainer)
        backgroundTintContainer = findViewById(R.id.backgroundTintContainer)
        swipePopupContainer = findViewById(R.id.swipePopupContainer)
        playerContainer = findViewById(R.id.playerContainer)
        playerBottomSheet = findViewById(R.id.playerBottomSheet)
        // The observer is bound to this activity's lifecycle, so it only delivers while the
        // activity is started and is removed on destroy. Example: if canDisplayPlayer becomes true
        // while fullscreen is active, the container stays GONE.
        mainViewModel.canDisplayPlayer.observe(this) {
            playerContainer.visibility =
                if (it && !isInFullScreen()) View.VISIBLE else View.GONE
        }
        playerBottomSheet.setListener(this)
        bottomNavViewHideHelper = BottomNavViewHideHelper(mainContainer, bottomBar)
        // A null version name is sent as an empty string.
        mainViewModel.performStartUpCall(AppUtils.getVersionName(this) ?: "", false)

        // The activity is published to ContextHolder only after its views are bound.
        ContextHolder.setActivity(this)

        contextMenu = findViewById(R.id.context_menu)

        // A CREATED-bound block starts once the activity is created and is only cancelled on
        // destroy. Stopping the activity leaves it at CREATED, so in practice this routing runs
        // once per activity instance.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Look for intents with extras
                if (intent != null && intent.extras != null) {
                    // Open notifications
                    if (intent.extras!!.containsKey(AudiobooksMessagingService.KEY_OPEN_NOTIFICATIONS)) {
                        // This sets a flag for later rather than navigating right away.
                        AudiobooksMessagingService.setShouldOpenNotificationsOnCreate(true)
                        intent.extras!!.remove(AudiobooksMessagingService.KEY_OPEN_NOTIFICATIONS)
                    }
                    // Deep link URL intents
                    else if (intent.extras!!.containsKey(AudiobooksMessagingService.KEY_URL)) {
                        val url = intent.extras!!.getString(AudiobooksMessagingService.KEY_URL)
                        NavHelper.getInstance().deeplink(url)
                        intent.extras!!.remove(AudiobooksMessagingService.KEY_URL)
                    }
                    // Deep link new records intents
                    else if (intent.extras!!.containsKey(AudiobooksMessagingService.KEY_BRANCH_DEEP_LINK_ID)) {
                        val branchDeepLinkId =
                            intent.extras!!.getString(AudiobooksMessagingService.KEY_BRANCH_DEEP_LINK_ID)
                        NavigationHelper.openLibraryInNewRecordsSection(
                            this@MainActivity,
                            branchDeepLinkId
                        )
                        intent.extras!!.remove(AudiobooksMessagingService.KEY_BRANCH_DEEP_LINK_ID)
                    }
                    // Deep link fragments
                    else if (intent.action != null && intent.action == AudiobooksMessagingService.KEY_FRAGMENT_DEEP_LINK) {
                        NavigationHelper.openFragmentFromDeeplink(
                            this@MainActivity,
                            intent.extras
                        )
                    }

                    // Hide fullscreen
                    if (ContextHolder.isFullScreen()) {
                        ContextHolder.setFullScreen(this@MainActivity, false)
                    }
                } else if (savedInstanceState == null) {
                    // Called when the activity is <b>first</b> created
                    mainViewModel.appLaunchAnalytics()
                }
            }
        }

        // This block runs independently of the routing block above. It marks the first launch as
        // done globally and logs the first-launch event, with the source recorded as the
        // beginnings menu.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Set the first launch preference globally if coming from the beginnings menu
                intent?.extras?.let { extras ->
                    if (extras.containsKey(BeginningsConstants.KEY_FROM_BEGINNINGS)) {
                        preferencesManager.setGlobalBooleanPreference(
                            Preferences.PREFERENCE_KEY_FIRST_LAUNCH_DONE,
                            true
                        )

                        val eventProperties = EventProperties()
                        eventProperties.setProperty(
                            EventProperties.PROPERTY_SOURCE,
                            EventConstants.SOURCE_BEGINNINGS
                        )
                        eventTracker.logEvent(
                            EventConstants.EVENT_1ST_LAUNCH,
                            eventProperties
                        )
                        eventTracker.logCrashlytics(CrashlyticsLog.FirstLaunchFromBeginnings)
                    }
                }
            }
        }

        checkDownloads(checkDownloads, 3000)

        // The callback is created enabled and tied to this lifecycle owner, so every back press
        // goes through handleBackNavigation(true) until the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackNavigation(true)
            }
        })
        // If the preference is missing, the elvis operator falls back to false.
        MediaPlayerController.getInstance().setShallUseVectorGraphics(
            preferencesManager.getGlobalBooleanPreference("use_vector_animations")
                ?: false
        )
        // Speed is restored only when the service instance already exists. The key is
        // "PLAYBACKSPEED" joined to the string form of mostRecentBook, and it defaults to 1.0f.
        // For example, with no recent book the key becomes "PLAYBACKSPEEDnull".
        if (MediaPlayerService.getInstance() != null) {
            MediaPlayerService.getInstance().changePlaybackSpeed(
                preferencesManager.getFloatPreference(
                    "PLAYBACKSPEED" + MediaPlayerController.getInstance().mostRecentBook,
                    1.0f
                ), true
            )
        }

        initializeAnalytics()

        setWidget()

        // The flag copies appStartCalled here. onResume then forces it to true and onPause to
        // false.
        eventTracker.appInForegroundSinceAppStart = eventTracker.appStartCalled
        logLifecycleEvent("onCreate")
    }

    override fun onStart() {
        super.onStart()
        logLifecycleEvent("onStart")
    }

    override fun onResume() {
        super.onResume()
        // The flavor's locale is applied again on every resume.
        LocaleManager.setLocale(flavorConfig.language, flavorConfig.countryLocale)
        requestContext.onResume()
        // An open player takes precedence. The mini player is shown only when the visible flag is
        // set and canDisplayPlayer holds exactly true, so a null value counts as false.
        if (mainViewModel.isPlayerOpen) {
            openPlayer()
        } else if (mainViewModel.isPlayerVisible && mainViewModel.canDisplayPlayer.value == true) {
            showPlayer()
        }
        resetWazeBarVisibility()

        // Update the icon shortcuts
        ShortcutsHelper.setupIconShortcuts(
            this,
            AudiobooksApp.getInstance().isLoggedIn
        )

        // Registered on every resume and unregistered in onPause, so the two calls stay paired.
        BrazeInAppMessageManager.getInstance().registerInAppMessageManager(this)

        eventTracker.appInForegroundSinceAppStart = true
        // Downloads are started again on every resume.
        AudiobookDownloader.startDownload(yourBookHelper, preferencesManager)

        // Re-setup the cast helper
        castHelper.setUpCastHelperFromActivity(this)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // These shared singletons keep the most recent registrant, so the activity attaches itself
        // again each time its fragments resume.
        MediaPlayerController.getInstance().setOnPlayerStateChangeListener(this)
        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener)
        CastReceiver.setCastInterfaceListeners(this)
        Alerts.register(this)
        playerBottomSheet.setIsPlaying(MediaPlayerController.getInstance().isPlaying)
        // The player is shown whenever playback is in a playable state, without checking
        // canDisplayPlayer.
        if (MediaPlayerController.getInstance().isInPlayableState) {
            showPlayer()
        }
        // The now-playing indicator is shown only while the full player is closed.
        displayNowPlaying(!mainViewModel.isPlayerOpen)

        val recentBook = MediaPlayerController.getInstance().mostRecentBook
        // If there is no recent book, the mini player keeps whatever data it already had.
        if (recentBook != null) {
            playerBottomSheet.setMiniPlayerData(
                MiniPlayerData(
                    recentBook.coverUrl,
                    recentBook.title,
                    recentBook.author
                )
            )
        }

        // When coming back into focus, update the saved preference
        preferencesManager.setGlobalBooleanPreference(
            "firstlaunchdone",
            true
        )
        val showReviewPrompt =
            preferencesManager.getGlobalBooleanPreference("showReviewPrompt")
        // The preference is nullable. Comparing it with == true treats a missing value as false.
        if (showReviewPrompt == true) {
            AudiobooksApp.getInstance()
                .twoStepReviewProcess(this)
        }
        wazeHelper.removeNotificationIfNothingIsPlaying()
        if (intent != null) {
            // When the Waze check consumes the intent, the intent is set to null so that later
            // resumes skip this check.
            if (wazeHelper.checkWazeOpen(intent)) {
                intent = null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The cast helper is torn down on every pause and set up again in onResume.
        castHelper.onDestroy()
        // Unregister the Braze in-app message manager while the activity is paused
        BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(this)
        eventTracker.appInForegroundSinceAppStart = false
        // Unregisters what Alerts.register attached in onResumeFragments.
        Alerts.unregister(this)
        logLifecycleEvent("onPause")
    }

    override fun onStop() {
        super.onStop()
        logLifecycleEvent("onStop")
    }

}
