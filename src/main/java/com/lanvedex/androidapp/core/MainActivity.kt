/*
 * MainActivity hosts the app's main screen and implements the listener interfaces that its
 * fragments, the media player, casting, the Waze SDK, alerts and billing call back into. Hilt
 * supplies the helper fields, and two view models are created lazily on first use. Building the
 * third-party login view model also creates the request context, and both sign-in result launchers
 * forward their results to that view model. A global-layout listener hides the bottom bar and mini
 * player while the keyboard is open, except in full screen. A self-rescheduling runnable scans the
 * user's book list and starts downloads when the download checks allow it.
 */
package com.lanvedex.androidapp.core

import android.animation.Animator
import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.TransitionManager
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarMenuView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.BottomBarMode
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRootRouteFragmentFactory
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory
import com.lanvedex.androidapp.core.tabs.TabbedFragment
import com.lanvedex.androidapp.dialog.showProgressDialog
import com.lanvedex.androidapp.features.auth.AuthUIState
import com.lanvedex.androidapp.features.details.BookDetailsFragment
import com.lanvedex.androidapp.features.follows.FollowUserListUIModel
import com.lanvedex.androidapp.features.home.booklists.AddBookToBookListsDialogFragment
import com.lanvedex.androidapp.features.player.BottomNavViewHideHelper
import com.lanvedex.androidapp.features.player.MiniPlayerData
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.profile.PublicProfileFragment
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.fragments.AchievementMessagingDialogFragment
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import com.lanvedex.androidapp.helpers.BookmarksHelper
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.helpers.ShortcutsHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginIntent
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.DeepLinkAction
import com.lanvedex.androidapp.utils.NotificationPermissionHelper
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.androidapp.views.ABCActionButtonMode
import com.lanvedex.androidapp.views.ABCToolbar
import com.lanvedex.androidapp.views.ReferAFriendSuccessView
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.dialog.NarrationPickerDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BadgeHelper
import com.lanvedex.base.helpers.LoggedInStateHelper
import com.lanvedex.base.helpers.RedeemListener
import com.lanvedex.base.helpers.StaticCategory
import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.DialogResponder
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.SwipePopupClosedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.model.AccountStatus
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookList
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.ContextMenuType
import com.lanvedex.base.model.CustomerAppMessage
import com.lanvedex.base.model.FollowItem
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.model.SwipePopupPagerModel
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.ui.DialogCreator
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.LocaleManager
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.CreditConsumable
import com.lanvedex.iap.SubscriptionTier
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.cast.CastFragment
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.CastPlaybackState
import com.lanvedex.mediaplayer.listeners.CastReceiver
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.model.MediaPlayerState
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.navigation.BottomNavigator
import com.lanvedex.navigation.BottomTab
import com.lanvedex.navigation.CustomBackPressedHandling
import com.lanvedex.navigation.FragmentNavigator
import com.lanvedex.navigation.Route
import com.lanvedex.navigation.Tab
import com.sollevel.sdk.WazeAudioSdk
import com.sollevel.sdk.WazeAudioSdkSettings
import com.sollevel.sdk.WazeNavigationBar
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implements many listener interfaces so the activity itself can be registered as a callback, for
 * example with MediaPlayerController and CastReceiver, which onDestroy later unregisters.
 *
 * Hilt-injected activity that implements many listener interfaces, so any screen holding one of
 * those interfaces can trigger navigation, playback or overlays through this single instance.
 *
 * Hilt injects this activity, so members such as mainViewModel, navigator, yourBookHelper and
 * navigationRouteFragmentFactory are expected to be ready before any callback below runs.
 *
 * The many listener interfaces let child fragments and player components call back into this one
 * activity, so the lateinit views below must be set before any of those callbacks run.
 *
 * Implements many listener interfaces so that fragments, the player service and dialogs can all
 * call back into one object; the methods here use navigateTo and openTab for screen changes.
 *
 * Fields marked with Inject are filled by Hilt when the activity is created, and reading a
 * lateinit field before then throws UninitializedPropertyAccessException.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(),
    MainActivityListener, HomeFragmentListener, LibraryFragmentListener,
    BookReviewsFragmentListener, FragmentNavigator,
    BrowseBooksFragmentListener, WriteAReviewFragmentListener,
    ContextMenuHideAnimationStatus,
    MessageReceivedInterface, PlayerBottomSheet.PlayerBottomSheetListener,
    PlayerHostListener,
    MediaPlayerFragmentListener, MediaPlayerController.OnPlayerStateChangeListener,
    CastInterface, PlayerFragmentButtonsListener, SearchNavigator,
    WazeBarUpdateListener, WazeSdkCallback, Alerts.AlertsInterface, MenuLocationTracking,
    BillingListener {
    /**
     * This is assigned only inside the extras producer of thirdPartyLoginViewModel, so reading it
     * before that view model is first accessed throws UninitializedPropertyAccessException.
     */
    internal lateinit var requestContext: RequestContext

    private lateinit var wazeNavBar: WazeNavigationBar

    @Inject
    lateinit var navigationRouteFragmentFactory: NavigationRouteFragmentFactory

    @Inject
    lateinit var bookHelper: BookHelper

    @Inject
    lateinit var bookmarksHelper: BookmarksHelper

    @Inject
    lateinit var yourBookHelper: YourBookHelper

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var customSeekUtil: CustomSeekUtil

    @Inject
    lateinit var badgeHelper: BadgeHelper

    @Inject
    lateinit var wazeHelper: WazeHelper

    @Inject
    lateinit var castHelper: CastHelper

    @Inject
    lateinit var brazeHelper: BrazeHelper

    @Inject
    lateinit var accountHelper: AccountHelper

    @Inject
    lateinit var featureCheck: FeatureCheck

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var connectionHelper: ConnectionHelper

    @Inject
    lateinit var sendDownloadCompleteUseCase: SendDownloadCompleteUseCase

    @Inject
    lateinit var filesManager: FilesManager

    @Inject
    lateinit var mediaPlayerController: MediaPlayerController

    @Inject
    lateinit var getBookMediaUrlsUseCaseJava: GetBookMediaUrlsUseCaseJava

    /**
     * This is created lazily on first access and scoped to this activity, so it outlives
     * configuration changes.
     */
    val mainViewModel: MainViewModel by viewModels()

    private var backPressedTimestamp = 0L
    private lateinit var appUpdaterHelper: AppUpdaterHelper

    // The request context is created right before the view model so the creation callback can use it.
    private val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by viewModels(
        extrasProducer = {
            requestContext = RequestContext.create(applicationContext)
            defaultViewModelCreationExtras.withCreationCallback<ThirdPartyLoginViewModel.Factory> { factory ->
                factory.create(requestContext)
            }
        }
    )

    // Views

    internal lateinit var splashView: ConstraintLayout
    internal lateinit var toolbar: ABCToolbar
    var bookPlayerFragment: MediaPlayerFragment? = null
    private lateinit var playerContainer: CoordinatorLayout
    internal lateinit var bottomBar: BottomNavigationView
    internal lateinit var fragmentContainer: FragmentContainerView
    private lateinit var mainContainer: ConstraintLayout
    private lateinit var backgroundTintContainer: FrameLayout

    internal lateinit var playerBottomSheet: PlayerBottomSheet

    private lateinit var contextViewContainer: FrameLayout
    var contextMenuView: ContextMenu? = null

    private lateinit var contextMenu: ComposeView
    internal var sleepDialog: ImprovedStyleDialog? = null
    internal lateinit var swipePopupContainer: ComposeView

    private lateinit var notificationPermissionHelper: NotificationPermissionHelper

    /**
     * While true, the keyboard listener leaves the bottom bar and mini player untouched.
     */
    var isInFullScreen: Boolean = false

    /**
     * While true, a screen shows its own action bar, and the theme leaves the status bar colour
     * it set untouched.
     */
    private var usingCustomActionBar: Boolean = false

    fun isUsingCustomActionBar(): Boolean = usingCustomActionBar

    fun setUsingCustomActionBar(usingCustomActionBar: Boolean) {
        this.usingCustomActionBar = usingCustomActionBar
    }

    private lateinit var bottomNavViewHideHelper: BottomNavViewHideHelper

    lateinit var navigator: BottomNavigator

    /**
     * The Home tab is the selected tab until another tab is chosen.
     */
    internal var selectedBottomTab: NavigationBottomTab = NavigationBottomTab.Home

    /**
     * This is Compose state, so composables that read showBottomSheet recompose when it changes;
     * it starts as true.
     */
    private val showBottomSheetState = mutableStateOf(true)
    internal var showBottomSheet: Boolean
        get() = showBottomSheetState.value
        set(value) {
            showBottomSheetState.value = value
        }

    /**
     * Activity result launchers must be registered before the activity is started, which is why
     * this is a property initializer; the first result it delivers also forces creation of
     * thirdPartyLoginViewModel, and with it the request context.
     */
    private val oneTapSignInResultLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        thirdPartyLoginViewModel.onGoogleOneTapSignInResult(result)
    }

    /**
     * This uses a separate launcher from the one-tap flow so that each result reaches its own
     * handler in the login view model.
     */
    private val legacySignInResultLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        thirdPartyLoginViewModel.onGoogleLegacySignInResult(result)
    }

    internal var billingStateJob: Job? = null

    // Hides the bottom bar and mini player while the soft keyboard takes more than 15% of the screen.
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
        // getWindowVisibleDisplayFrame fills this with the part of the window not covered by
        // system UI or the keyboard.
        val r = Rect()

        val decorView = window.decorView
        decorView.getWindowVisibleDisplayFrame(r)

        // If rootView is null, the height is 0, and heightDiff > 0 * 0.15 holds only when r.bottom
        // is negative, so the keyboard is normally treated as hidden.
        val rootHeight = decorView.rootView?.height ?: 0
        val heightDiff = rootHeight - r.bottom
        // Example: with a root height of 2400 and a visible bottom of 1400, the difference is
        // 1000, which is more than the 360 threshold, so the keyboard counts as shown. A gap of
        // 100 for a navigation bar stays under the threshold and does not count.
        val isKeyboardShowing = heightDiff > rootHeight * 0.15

        // In full screen the bars stay as they are, so opening or closing the keyboard cannot
        // bring them back.
        if (!isInFullScreen) {
            setBottomBarVisibility(!isKeyboardShowing)
            setMiniPlayerVisibility(!isKeyboardShowing)
        }
    }

    /**
     * The listener gets this activity and the class's simple name at construction, before onCreate
     * runs, so it must not use the activity's views until they exist.
     */
    private val mediaPlayerListener: MediaPlayerInterface =
        MainActivityMediaPlayerListener(this, this.javaClass.simpleName)

    // Reschedules itself and starts downloads for library books that are not yet fully downloaded.
    private val checkDownloads = object : Runnable {
        override fun run() {
            try {
                // This check, made with false, decides whether each eligible book is downloaded
                // automatically. The check made with true below decides whether the scan runs at
                // all.
                val permittedToDownload = AudiobookDownloader.isPermittedToDownload(
                    false,
                    preferencesManager,
                    connectionHelper
                )
                // Rescheduling comes before the scan, so an exception caught below does not stop
                // later runs.
                checkDownloads(this, 3000)
                if (AudiobookDownloader.isPermittedToDownload(true, preferencesManager, connectionHelper)) {
                    val currentDownloader = AudiobookDownloader.getActiveDownloader()
                    val bookStatus = AudiobookDownloader.getBookStatus(
                        currentDownloader?.book,
                        preferencesManager,
                        filesManager
                    )
                    // Books are scanned only when there is no active downloader or it holds no
                    // book.
                    if (currentDownloader?.book == null) {
                        val bookList = yourBookHelper.getYourBookList()

                        for (book in bookList) {
                            // Null entries, books whose status is 2 and books whose downloading is
                            // paused are skipped. Every remaining book in the list is considered
                            // in the same pass.
                            if (book != null && AudiobookDownloader.getBookStatus(
                                    book,
                                    preferencesManager,
                                    filesManager
                                ) != 2
                                && !AudiobookDownloader.isDownloadingPaused(book, preferencesManager)
                            ) {
                                // When downloading is permitted, every eligible book gets a
                                // downloader. Otherwise only books the user explicitly asked for
                                // do.
                                if (permittedToDownload) {
                                    // The downloader is constructed and not stored, so nothing in
                                    // this loop holds a reference to it afterwards.
                                    AudiobookDownloader(
                                        book,
                                        true,
                                        preferencesManager,
                                        yourBookHelper,
                                        connectionHelper,
                                        sendDownloadCompleteUseCase,
                                        filesManager,
                                        mediaPlayerController,
                                        getBookMediaUrlsUseCaseJava
                                    )
                                } else {
                                    // The preference key joins the prefix and the book id; for
                                    // example, book id 42 reads "user_requested_42".
                                    val userRequestedDownload = preferencesManager.getBooleanPreference("user_requested_" + book.id)
                                    // A null or false preference counts as not requested, so no
                                    // downloader is created.
                                    if (userRequestedDownload == true) {
                                        AudiobookDownloader(
                                            book,
                                            true,
                                            preferencesManager,
                                            yourBookHelper,
                                            connectionHelper,
                                            sendDownloadCompleteUseCase,
                                            filesManager,
                                            mediaPlayerController,
                                            getBookMediaUrlsUseCaseJava
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from the checks or the scan is logged and not rethrown, so one
                // failing book ends only that run.
                Logger.e(e)
            }
        }
    }

    /*
     * Runs the app's main screen. onCreate inflates the layout, binds the splash, fragment,
     * context-menu and player containers, links the bottom-sheet mini player to the shared media
     * controller and view model, and reads one-time extras on the launching intent to route deep links
     * or record a first launch. onResume and onResumeFragments restore player visibility from
     * view-model flags and playback state, and attach the global listeners. onPause detaches the
     * Braze, alert and cast hooks that were attached on resume. The class implements many listener
     * interfaces so that fragments, receivers and helpers can call back into this one activity.
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only tablets get full user-controlled rotation. Other devices keep whatever orientation
        // is otherwise requested.
        if (ContextHolder.isTablet()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        // Both helpers keep a reference to this activity and the shared preferencesManager.
        appUpdaterHelper = AppUpdaterHelper(this, preferencesManager, eventTracker)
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
        // The splash stays until the startup call ends; the main state then loads the UI.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                MainStateCollectJob(this@MainActivity, savedInstanceState)()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                PrimaryNavFragmentJob(this@MainActivity)()
            }
        }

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
                if (it && !isInFullScreen) View.VISIBLE else View.GONE
        }
        playerBottomSheet.listener = this
        bottomNavViewHideHelper = BottomNavViewHideHelper(mainContainer, bottomBar)
        // A null version name is sent as an empty string.
        mainViewModel.performStartUpCall()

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
                    PreferenceConstants.SETTING_BOOK_PLAYBACK_SPEED + MediaPlayerController.getInstance().mostRecentBook,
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
        AudiobooksApp.instance.startAudiobooksDownload()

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
            Preferences.PREFERENCE_KEY_FIRST_LAUNCH_DONE,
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

    /*
     * Runs the app's main screen: it builds a bottom-tab navigator, links the toolbar and bottom bar
     * to view-model state, and plays the launch transition that swaps the splash view for the content.
     * loadUI must run after setupBottomBar, because it calls navigator.onCreate and then navigates.
     * The bottom bar, the splash fade and the bottom-bar collector share two mutable flags to tell
     * user tab taps apart from selections made in code. onDestroy undoes the listener registrations
     * made by this activity's setup code.
     */

    override fun onDestroy() {
        super.onDestroy()
        appUpdaterHelper.cleanUp()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // Removes this activity as a player-state listener so the MediaPlayerController singleton
        // keeps no reference to the destroyed activity.
        MediaPlayerController.getInstance().removeOnPlayerStateChangeListener(this)
        MediaPlayerReceiver.removeMediaPlayerInterfaceListeners(mediaPlayerListener)
        CastReceiver.removeCastInterfaceListeners(this)
        eventTracker.appInForegroundSinceAppStart = false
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
        setBottomBarForMode(mainViewModel.bottomBarMode)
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
                if (!isInFullScreen) {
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
                if (!isInFullScreen) {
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
        brazeHelper.setIsGoogleBillingAvailable(mainViewModel.isBillingAvailable())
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
        if (flavorConfig.isAudioLibros) {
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
                BottomTabCollectJob(this@MainActivity, programmaticSelect)()
            }
        }
    }

    /*
     * Hosts the app's main screen: it manages the bottom navigation bar, the mini player container,
     * the toolbar action button, system bar colours and back handling. It also implements many
     * fragment and player listener interfaces, turning their callbacks into NavigationRoute values
     * passed to navigateTo or into calls on the player bottom sheet. A few shared fields tie these
     * paths together: isInFullScreen blocks requests to show the bars, contextMenuView and the
     * player's open state take priority on back presses, and selectedBottomTab decides which menu item
     * stays highlighted. The lateinit views and selectedBottomTab must be assigned before any of these
     * methods touch them.
     */

    /**
     * Swaps the bottom bar to the menu for the given mode, choosing the audiolibros set of menu
     * resources when that flavor is active. Reads selectedBottomTab, so that field must already be
     * initialised.
     */
    internal fun setBottomBarForMode(mode: BottomBarMode) {
        // inflateMenu adds to the existing menu, so the old items are cleared first to avoid
        // duplicates.
        bottomBar.menu.clear()
        val menuRes = if (flavorConfig.isAudioLibros) {
            when (mode) {
                BottomBarMode.LEGACY -> R.menu.bottom_nav_menu_libros
                BottomBarMode.LOGGED_OUT -> R.menu.bottom_nav_menu_logged_out_libros
                BottomBarMode.LOGGED_IN_UPGRADE -> R.menu.bottom_nav_menu_logged_in_upgrade_libros
            }
        } else {
            when (mode) {
                BottomBarMode.LEGACY -> R.menu.bottom_nav_menu
                BottomBarMode.LOGGED_OUT -> R.menu.bottom_nav_menu_logged_out
                BottomBarMode.LOGGED_IN_UPGRADE -> R.menu.bottom_nav_menu_logged_in_upgrade
            }
        }

        bottomBar.inflateMenu(menuRes)
        // Reselects the current tab so the highlight survives the menu swap.
        bottomBar.selectedItemId = selectedBottomTab.menuId

        // Ends any running menu view transitions so the new items appear without an animation. If
        // the first child is not a NavigationBarMenuView, the cast fails and the error is only
        // logged.
        try {
            val menuView = bottomBar.getChildAt(0)
            TransitionManager.endTransitions(menuView as NavigationBarMenuView)
        } catch (ex: Exception) {
            Logger.e(ex)
        }
    }

    /**
     * Hiding always applies; showing is skipped while in full screen.
     */
    fun setBottomBarVisibility(visible: Boolean) {
        if (isInFullScreen && visible) {
            return
        }

        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * In full screen the mini player can only be hidden. When the bottom sheet is in STATE_HIDDEN,
     * a hide request returns early and a show request makes the container visible before the
     * general path runs. Each visibility change is reported through onMiniPlayerVisible or
     * onMiniPlayerHidden.
     */
    fun setMiniPlayerVisibility(visible: Boolean) {
        if (!visible && isInFullScreen) {
            playerContainer.visibility = View.GONE
            this.onMiniPlayerHidden()
        }

        if (playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
            if (!visible || isInFullScreen) {
                return
            }

            playerContainer.visibility = View.VISIBLE
            this.onMiniPlayerVisible()
        }

        if (isInFullScreen && visible) {
            return
        }

        playerContainer.visibility = if (visible) View.VISIBLE else View.GONE

        if (visible) {
            this.onMiniPlayerVisible()
        } else {
            this.onMiniPlayerHidden()
        }
    }

    private fun logLifecycleEvent(eventName: String) {
        val className = this.javaClass.simpleName
        Logger.log(LogTag.LIFECYCLE, "$className - $eventName")
    }

    /**
     * Maps a tapped tab to its analytics name. Tabs not listed here produce null, so no event is
     * sent for them.
     */
    internal fun logTabTapEvent(tab: BottomTab) {
        val eventName = when (tab) {
            NavigationBottomTab.Home -> EventTracker.BOTTOM_NAV_TAP_HOME_VALUE
            NavigationBottomTab.Browse -> EventTracker.BOTTOM_NAV_TAP_BROWSE_VALUE
            NavigationBottomTab.MyLibrary -> EventTracker.BOTTOM_NAV_TAP_MY_LIBRARY_VALUE
            NavigationBottomTab.Search -> EventTracker.BOTTOM_NAV_TAP_SEARCH_VALUE
            NavigationBottomTab.SignUp -> EventTracker.BOTTOM_NAV_TAP_SIGNUP_VALUE
            NavigationBottomTab.Perks -> EventTracker.BOTTOM_NAV_TAP_PERKS_VALUE
            NavigationBottomTab.Upgrade -> EventTracker.BOTTOM_NAV_TAP_UPGRADE_VALUE
            else -> null
        }

        eventName?.let { eventTracker.sendBottomBarTapEvent(it) }
    }

    /**
     * Keeps content laid out inside the system bars, forces the bars to be shown, and paints the
     * status bar in the theme colour.
     */
    internal fun setupStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(window, mainContainer).show(WindowInsetsCompat.Type.systemBars())
        window.statusBarColor = ContextCompat.getColor(this, R.color.ThemePrimary)
    }

    /**
     * Once loading has finished, the navigation bar switches from the theme colour to the fill
     * colour.
     */
    fun setupNavigationBar(didLoad: Boolean) {
        val colorId = if (didLoad) R.color.primary_fill_color_2 else R.color.ThemePrimary
        window.navigationBarColor = ContextCompat.getColor(this, colorId)
    }

    /**
     * In PROFILE mode the route depends on state. A logged-in user goes to their profile;
     * otherwise Login is chosen when billing is available and LegacySignUp when it is not. Other
     * modes do nothing.
     */
    private fun handleActionButtonClick() {
        contextMenuView?.hideMenu()
        when (toolbar.actionButtonMode) {
            ABCActionButtonMode.PROFILE -> {
                when {
                    AudiobooksApp.getInstance().isLoggedIn -> this.navigateTo(NavigationRoute.MyProfile)
                    mainViewModel.isBillingAvailable() -> this.navigateTo(NavigationRoute.Login)
                    else -> this.navigateTo(NavigationRoute.LegacySignUp)
                }
            }
            ABCActionButtonMode.SETTINGS -> this.navigateTo(NavigationRoute.Settings)
            else -> {}
        }
    }

    /**
     * Back handling uses a fixed priority: close an open context menu, then close an open player,
     * then let the top fragment consume the event, then pop the navigator. Only a system back
     * press with nothing left to pop leads to the exit prompt.
     */
    private fun handleBackNavigation(isSystemButton: Boolean) {
        when {
            contextMenuView != null -> contextMenuView?.hideMenu()
            mainViewModel.isPlayerOpen -> {
                playerBottomSheet.closePlayer()
            }
            else -> {
                val topFragment = navigator.getPrimaryFragment()
                val handled = topFragment is CustomBackPressedHandling && topFragment.onHandleBackPressed()
                if (!handled) {
                    if (!navigator.pop() && isSystemButton) {
                        handleAppClosure()
                    }
                }
            }
        }
    }

    /**
     * Publishes whether a back action is possible and updates the toolbar actions for the current
     * fragment's tag, using an empty string when the tag is null. At the root of a TabbedFragment,
     * the last tab's child back stack still counts, so a tab with one pushed entry reports true.
     */
    internal fun evaluateBackStack() {
        var backStackExists = !navigator.isAtRootOfStack()
        val primaryFragment = navigator.getPrimaryFragment()
        if (primaryFragment != null) {
            val tag = primaryFragment.tag
            mainViewModel.handleActionItemDisplayingForDestination(tag ?: "")

            if (!backStackExists && primaryFragment is TabbedFragment) {
                val lastTab = primaryFragment.getLastFragment()
                val lastTabStack = lastTab?.childFragmentManager
                lastTabStack?.let { backStackExists = it.backStackEntryCount > 0 }
            }
        }

        mainViewModel.setBackStackExists(backStackExists)
    }

    /**
     * Exits only on a second press within 2000 ms; the timestamp is updated either way. Example: a
     * press at 10000 shows the toast, a press at 11500 finishes since 12000 > 11500, but a press
     * at 12500 would show the toast again.
     */
    private fun handleAppClosure() {
        if (backPressedTimestamp + 2000 > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, getString(R.string.back_again_to_exit), Toast.LENGTH_SHORT).show()
        }

        backPressedTimestamp = System.currentTimeMillis()
    }

    /**
     * Firebase stays disabled when its preference is unset, while ABC event tracking stays enabled
     * when its preference is unset.
     */
    internal fun initializeAnalytics() {
        eventTracker.firebaseEnabled = preferencesManager.getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_TRACK_FIREBASE_EVENTS) ?: false
        eventTracker.abcEventsEnabled = preferencesManager.getGlobalBooleanPreference(PreferenceConstants.PREFERENCE_TRACK_DB_EVENTS) ?: true
    }

    /**
     * Builds an APPWIDGET_PICK intent with one custom provider entry and one matching extras
     * bundle, placed at the same index in each list.
     */
    private fun setWidget() {
        Intent("android.appwidget.action.APPWIDGET_PICK").apply {
            putExtra("appWidgetId", 2)

            val customInfo = ArrayList<AppWidgetProviderInfo>()
            AppWidgetProviderInfo().apply {
                provider = ComponentName(packageName, "XXX.YYY")
                label = getString(R.string.app_name)
                icon = com.lanvedex.androidapp.R.drawable.notification_icon
                customInfo.add(this)
            }
            putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo)

            val customExtras = ArrayList<Bundle>()
            Bundle().apply {
                putString("a", "b")
                customExtras.add(this)
            }
            putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras)
        }
    }

    /**
     * Null books are ignored here and in the other book callbacks below.
     */
    fun onRatingsClicked(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookReviews(it)) }
    }

    fun onBookCoverClicked(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookReviews(it)) }
    }

    fun onDisplayBookDetailsForAbridgement(book: Book?) {
        book?.let { this.navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(it))) }
    }

    /**
     * Takes the category id from the third "/"-separated segment, with trailing empty segments
     * dropped first. For example, "/browse/42/" splits to "", "browse", "42", which gives 42. A
     * null link or browseType, fewer than three segments, or a non-numeric segment throws.
     */
    fun onShowBooksListForLinksUsingCategoryID(
        link: String?,
        title: String?,
        sortMenuTitle: String?,
        browseType: BrowseType?
    ) {
        val linkArr = link!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val categoryID = linkArr[2].toInt()
        val titleValue = title ?: ""
        val sortMenuTitleValue = sortMenuTitle ?: ""

        this.navigateTo(
            NavigationRoute.BrowseBooksWithCategoryId(
                title = titleValue,
                genreId = categoryID,
                sortMode = "",
                sortMenuTitle = sortMenuTitleValue,
                algorithm = "",
                browseType = browseType!!
            )
        )
    }

    /**
     * Null strings become empty strings before routing. browseType must be non-null.
     */
    override fun onShowBooksListWithLink(
        title: String?,
        link: String?,
        parameter: String?,
        removePrevious: Boolean,
        showSort: Boolean,
        browseType: BrowseType?
    ) {
        val titleValue = title ?: ""
        val linkValue = link ?: ""
        val parameterValue = parameter ?: ""
        this.navigateTo(
            NavigationRoute.BrowseBooksWithLink(
                title = titleValue,
                link = linkValue,
                parameter = parameterValue,
                removePrevious = removePrevious,
                showSort = showSort,
                browseType = browseType!!
            )
        )
    }

    fun onExpandPlayer() {
        playerBottomSheet.openPlayer()
    }

    /**
     * The choice index matches the titles array: 0 is login, 1 is sign up, and 2 is cancel, which
     * clears the book stored for loading after login. Only a book with the Plus badge passes its
     * cover URL on to the sign-up page.
     */
    override fun onDisplayLoginOrSignupPrompt(title: String?, msg: String?, book: Book?, intent: String?) {
        val titles = arrayOf(getString(R.string.login), getString(R.string.sign_up), getString(R.string.cancel))
        book?.let { preferencesManager.setBookToLoadAfterLogin(it, intent.orEmpty()) }
        ImprovedStyleDialog.createMultipleChoiceDialog(this, title, msg, titles, 0) { _, which, _ ->
            when (which) {
                0 -> navigateTo(NavigationRoute.Login)
                1 -> onShowSignUpPage(
                    if (book != null && book.badgeId == BadgeOption.Plus.id) book.coverUrl else null
                )
                2 -> preferencesManager.clearBookToLoadAfterLogin()
            }
            false
        }
    }

    /**
     * In logged-out mode, sign-up is a bottom tab and receives the cover URL in a bundle, or no
     * bundle when the URL is null. Other modes use the legacy sign-up route.
     */
    override fun onShowSignUpPage(plusBookCoverUrl: String?) {
        if (mainViewModel.bottomBarMode == BottomBarMode.LOGGED_OUT) {
            val bundle = plusBookCoverUrl?.let { coverUrl ->
                Bundle().apply { putString("KEY_BOOK_COVER_URL", coverUrl) }
            }
            openTab(NavigationBottomTab.SignUp, bundle)
        } else {
            navigateTo(NavigationRoute.LegacySignUp)
        }
    }

    override fun onDisplayLoginFragment(wasLoggedOut: Boolean) {
        navigateTo(NavigationRoute.Login)
    }

    fun onDisplayBookReviewFragment(book: Book?) {
        book?.let { navigateTo(NavigationRoute.BookReviews(it)) }
    }

    override fun displayAddReview(book: Book) {
        book?.let { navigateTo(NavigationRoute.WriteAReview(it)) }
    }

    /*
     * Hosts the app's main screen and acts as the hub that fragments and views call back into through
     * the listener interfaces it implements. Most callbacks do one of three things. Some turn their
     * nullable arguments into a NavigationRoute or fragment for navigateTo. Some send play commands to
     * MediaPlayerController or MediaPlayerService. Others show an overlay in one of three containers:
     * Compose bottom-sheet menus in contextMenu, View-based overlays in contextViewContainer, and
     * swipe popups in swipePopupContainer. Null arguments usually cause an early return or are swapped
     * for empty strings or BrowseType.STANDARD before a route is built. The helpers it relies on, such
     * as yourBookHelper, eventTracker, preferencesManager and mainViewModel, are referenced here but
     * not defined in this class.
     */

    fun displayAddReviewWithRating(
        book: Book?,
        bookRating: Int,
        narratorRating: Int,
    ) {
        // A null book is ignored. The review screen asks for both ratings itself.
        if (book == null) return
        navigateTo(NavigationRoute.WriteAReview(book))
    }

    override fun onPlayButtonClicked(
        book: Book?,
        source: String?,
    ) {
        if (book == null) return
        // The navigation source is stored on the Book object itself, so it travels with the book
        // to the controller as well as to the event below.
        book.appNavigationSource = source
        // Check if we are exceeding 1 book limit
        if (AudiobooksApp.instance.isUnlimitedCustomerOldABC) {
            // Only for isUnlimitedCustomerOldABC customers. Play is refused when yourBookHelper
            // counts more than one book and this book is not one of them. For example, a count of
            // 2 plus a new book shows the error and stops, while a count of 1 lets play continue.
            if (yourBookHelper.bookCount > 1 && !yourBookHelper.isInYourBooks(book)) {
                Alerts.displayError(
                    this@MainActivity.getString(
                        R.string.unlimited_limit_message,
                    ),
                )
                return
            }
        }

        // Same book as the one in the player: resume it unless it is already playing
        if (book == MediaPlayerController.getPlayingBook()) {
            // The empty branch is deliberate: a book that is already playing is left untouched.
            if (MediaPlayerService.isPlaying()) { // Already playing so nothing to do
            } else if (!castHelper.isGoogleCastConnected() && MediaPlayerService.getInstance() != null) { // Service available so send it to the service
                // Without a Google Cast session, a live service instance is toggled directly.
                MediaPlayerService.getInstance()!!.togglePlay()
            } else { // Cast or local player :)
                // During casting, or when no service instance exists, the controller toggles
                // instead. This requires the controller singleton to already exist, because the
                // call asserts non-null.
                MediaPlayerController.getInstance()!!
                    .togglePlay(true)
            }
        } else {
            // A play event is sent before playback starts, with the action "play" and an
            // empty string in the eighth position.
            eventTracker.sendPlayBookEvent(
                book.isAbridged,
                book.author,
                book.id,
                book.durationInSeconds,
                book.title,
                EventTracker.BUTTON_TAPPED_PLAY_VALUE,
                bookHelper.isSampleHack(book),
                "",
                source,
            )
            // Hands the new book to the controller, which replaces whatever was playing.
            MediaPlayerController.getInstance()!!
                .playBook(book)
        }
    }

    fun onCheckRedeemState(
        book: Book?,
        activity: Activity?,
        listener: RedeemListener?,
        intent: String?,
    ) {
        // Always passes this activity and the current menuLocation, whatever activity the caller
        // supplied.
        yourBookHelper.checkRedeemState(
            book,
            this@MainActivity,
            listener,
            intent,
            menuLocation,
        )
    }

    override fun onDisplaySeeMore(
        title: String?,
        categoryId: Int,
        sortMode: String?,
        sortMenuTitle: String?,
        browseType: BrowseType?,
    ) {
        // Two conditions pick the category route: a sort-menu title is present and the category is
        // not the wishlist. Anything else, including the wishlist even when it has a sort title,
        // opens BrowseYourBooks.
        if (sortMenuTitle != null && categoryId != StaticCategory.WISHLIST.id) {
            val browseBooksWithCategoryId = NavigationRoute.BrowseBooksWithCategoryId(
                title ?: "",
                categoryId,
                sortMode ?: "",
                "",
                "",
                browseType ?: BrowseType.STANDARD
            )
            navigateTo(browseBooksWithCategoryId)

        } else {
            navigateTo(
                NavigationRoute.BrowseYourBooks(
                    title ?: "",
                    categoryId,
                    sortMode ?: "",
                    browseType ?: BrowseType.STANDARD
                )
            )
        }
    }

    override fun showBooksListWithLink(
        title: String?,
        link: String?,
        parameter: String?,
        removePrevious: Boolean,
        showSort: Boolean,
        browseType: BrowseType?,
    ) {
        // Null title, link and parameter become empty strings. browseType must be non-null,
        // because it is asserted here.
        navigateTo(
            NavigationRoute.BrowseBooksWithLink(
                title ?: "",
                link ?: "",
                parameter ?: "",
                false,
                showSort,
                browseType!!
            ),
        )
    }

    override fun onShowCarouselFragment(
        title: String?,
        link: String?,
        categoryId: Int,
        request: APIRequests?,
        sortMode: String?,
        positionToCenter: Int,
        bookIdToCenter: Int,
        bookList: ArrayList<Book?>?,
        totalBooksInTheLink: Int,
        categoryName: String?,
        categoryText: String?,
        categoryType: String?,
    ) {
        // Whether a preloaded book list is supplied decides between a carousel built from that
        // list and one that loads by category id.
        val carouselUISection = if (bookList != null) {
            val calculatedId = when {
                // With a list, only a positive categoryId is used. A categoryId of 0 falls back to
                // the id parsed from the link, and a missing link gives 0.
                categoryId > 0 -> categoryId
                else -> link?.extractCategoryOrBookId() ?: 0
            }

            BookDetailsUIModel.Carousel(
                ArrayList(bookList.filterNotNull()),
                calculatedId,
                categoryType ?: "",
                categoryName ?: "",
                categoryText ?: "",
                positionToCenter,
                false
            )
        } else {
            // Without a list the test is >= 0, so a categoryId of 0 is kept and only negative ids
            // fall back to the link.
            val calculatedId = when {
                categoryId >= 0 -> categoryId
                else -> link?.extractCategoryOrBookId() ?: 0
            }

            BookDetailsUIModel.CarouselWithCategoryId(
                calculatedId,
                categoryType ?: "",
                categoryName ?: "",
                categoryText ?: "",
                positionToCenter,
                bookIdToCenter,
                false
            )
        }

        // Navigates with a fragment instance and the "carousel" tag rather than a NavigationRoute.
        navigateTo(
            BookDetailsFragment.newInstance(carouselUISection),
            "carousel"
        )
    }

    override fun displayBookDetails(book: Book) {
        // A null book is ignored.
        if (book == null) return
        navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)))
    }

    override fun onDisplayBookCategoryId(
        categoryId: String?,
        actionUrl: String?,
        heading: String?,
        browseType: BrowseType,
    ) {
        // Compares against the text "null", not a Kotlin null. Such slider items are browsed by
        // actionUrl, with the parameter "null" and the sort menu shown.
        if (categoryId == "null") {
            eventTracker.sendSliderCategoryTapEvent(actionUrl)
            val vertiacalSliderBrowse = NavigationRoute.BrowseBooksWithLink(
                heading ?: "",
                actionUrl ?: "",
                "null",
                false,
                true,
                browseType
            )

            navigateTo(vertiacalSliderBrowse)
        } else {
            // The tap event is sent even when categoryId is a real null. In that case no
            // navigation follows.
            eventTracker.sendSliderCategoryTapEvent(categoryId)
            if (categoryId != null) {
                // categoryId must be a numeric string, because toInt throws NumberFormatException
                // otherwise.
                val vertiacalSliderBrowse = NavigationRoute.BrowseBooksWithCategoryId(
                    heading ?: "",
                    categoryId.toInt(),
                    "",
                    "",
                    "",
                    browseType
                )

                navigateTo(vertiacalSliderBrowse)
            }
        }
    }

    override fun displayBookDetails(link: String?) {
        // The link is reduced to an id with extractCategoryOrBookId before the details route is
        // built.
        if (link == null) return
        navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBookWithId(link.extractCategoryOrBookId())))
    }

    override fun onShowFollowingItemWithLink(
        type: FollowType?,
        followItem: FollowItem,
        link: String?,
        browseType: BrowseType?,
    ) {
        var showSortMenu = true
        // Series hide the sort menu, while every other follow type shows it.
        if (type == FollowType.SERIES) showSortMenu = false

        // followItem must be non-null because its name is asserted for the title. The parameter is
        // the text "null".
        this.showBooksListWithLink(
            followItem.followName,
            link,
            "null",
            false,
            showSortMenu,
            browseType,
        )
    }

    override val dialogView: ComposeView?
        get() = findViewById(R.id.bottom_sheet)

    override fun updatePurchasedState() {
        (navigator.getPrimaryFragment() as? BookDetailsButtonStateInterface)?.onChangeButtonsToPurchasedState()
    }

    override fun showContextMenuForBook(
        book: Book?,
        menuContext: ContextMenuType,
        closeInterface: ContextMenuClosedInterface?,
    ) {
        // Setting new content discards any menu composed earlier. showBottomSheet = true runs as
        // part of composition, and the book must be non-null.
        contextMenu.setContent {
            showBottomSheet = true
            AudiobooksAppTheme {
                ContextMenuBookContent(this@MainActivity, book, menuContext, closeInterface)()
            }
        }
    }

    override fun showContextMenuForBookList(
        listener: BookListContextMenuClickListener?,
        bookList: BookList?,
        isLiked: Boolean?,
        followMode: FollowMode?,
    ) {
        contextMenu.setContent {
            showBottomSheet = true
            AudiobooksAppTheme {
                BookListContextMenuContent(
                    bookList,
                    this@MainActivity,
                    isLiked,
                    followMode,
                    listener
                )()
            }
        }
    }

    override fun showReferAFriendSuccessView(email: String) {
        // Builds a View overlay with a null attribute set and a default style of 0, then registers
        // this activity so the overlay reports its hide animation status back here.
        val referAFriendSuccessView = ReferAFriendSuccessView(
            this@MainActivity,
            null,
            0,
            email,
        )
        referAFriendSuccessView.setContextMenuHideAnimationStatus(this@MainActivity)
        // Shown through the shared overlay container rather than the Compose bottom sheet.
        this.showContextMenu(referAFriendSuccessView)
    }

    override fun hideReferAFriendSuccessView() {
        // The overlay's hide animation reports back through animationDone, which clears it.
        contextMenuView?.hideMenu()
    }

    /**
     * Any menu or view that is shown over the content view, it uses
     * "contextViewContainer" view
     */
    private fun showContextMenu(contextView: ContextMenu?) {
        // Making the container visible, clearing it, storing the overlay and adding it must happen
        // in this order. That way the new overlay is the only child and contextMenuView points at
        // it before showMenu runs.
        contextViewContainer.visibility = View.VISIBLE
        contextViewContainer.removeAllViews()
        contextMenuView = contextView
        // A ContextMenu that is not a View becomes null through the safe cast.
        contextViewContainer.addView(contextMenuView as? View)
        // showMenu is called only when an overlay was given.
        if (contextMenuView != null) contextMenuView!!.showMenu()
    }

    override fun displayPublicProfile(customerId: String?) {
        // A null customer id is passed on as an empty string.
        navigateTo(PublicProfileFragment.newInstance(customerId ?: ""))
    }

    override fun showLoginModal(
        message: String?,
        title: String?,
        csButtons: Array<String?>?,
    ) {
        // The dialog is created with the tag "login or register", and every callback below
        // branches on the tag it receives.
        DialogCreator.createMultipleChoiceDialog(
            this,
            title,
            message,
            csButtons?.map { it.orEmpty() }?.toTypedArray(),
            "login or register",
            object : DialogResponder {
                override fun onPositiveEvent(tag: String?) {
                    // The positive button opens sign-up for both known tags.
                    if (tag == "login_dialog" || tag == "login or register") onShowSignUpPage()
                }

                override fun onNegativeEvent(tag: String?) {
                    // The negative button opens the login screen only for the "login or register"
                    // tag.
                    if (tag == "login or register") onDisplayLoginFragment(false)
                }

                override fun onForthButton(tag: String?) {
                }

                override fun onNeutralEvent(tag: String?) {
                    // The neutral button means login for "login_dialog". For "login or register"
                    // it clears the stored post-login/sign-up redirect location.
                    if (tag == "login_dialog") onDisplayLoginFragment(false)
                    else if (tag == "login or register") {
                        LoggedInStateHelper.resetPostLoginSignupRedirectLocation()
                    }
                }

                override fun onDismiss(tag: String?) {
                }

                // Backing out of the "login or register" dialog also clears the stored redirect
                // location.
                override fun onBackPressed(tag: String?) {
                    if (tag == "login or register") {
                        LoggedInStateHelper.resetPostLoginSignupRedirectLocation()
                    }
                }
            },
        )
    }

    override fun showSwipePopup(
        closedInterface: SwipePopupClosedInterface,
        models: ArrayList<SwipePopupPagerModel>,
        showConfetti: Boolean,
    ) {
        // Hide swipe popup for the AudioLibros flavor
        if (flavorConfig.isAudioLibros) return
        // The tint is shown before the container becomes visible. Each call replaces the popup
        // content.
        showTint()
        swipePopupContainer.visibility = View.VISIBLE
        swipePopupContainer.setContent {
            SwipePopupContent(
                models,
                showConfetti,
                this@MainActivity,
                closedInterface
            )()
        }
    }

    override fun processDeepLink(
        data: Uri?,
        isFromSlider: Boolean,
    ) {
        // A null Uri is ignored.
        data ?: return
        // clearing the query params keeps new query params added by the backend from breaking the parsing
        val deeplinkData = data.buildUpon()
            .clearQuery()
            .build()
        // Only path segments reach the view model. For example, a path /book/123 with a ref query
        // gives the segments book and 123.
        val segments = deeplinkData.pathSegments
        val actions =
            mainViewModel.processDeepLink(segments)
        // The view model turns segments into actions, and actOnDeepLinkActions carries them out.
        actOnDeepLinkActions(actions)
    }

    /**
     * Runs only when preferences hold a book saved before login or sign-up. Otherwise it does
     * nothing.
     */
    fun processLoginBookPurchase() {
        if (preferencesManager.isThereBookToLoadAfterLoginOrSignup) {
            val book = preferencesManager.getBookToLoadAfterLogin()
            val intent = preferencesManager.getIntentToExecuteAfterLogin()

            // open details page for the book we need to redeem
            navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book)))

            // then start redeem process
            val handler = Handler(Looper.getMainLooper())
            // The redeem step is delayed 300 ms so that it runs after the details navigation above
            // has been issued. The stored book is cleared right after scheduling, before the
            // delayed call runs. The lambda uses the local book and intent values, so clearing the
            // preferences does not affect it.
            handler.postDelayed({
                onRedeemBookAfterSignup(
                    book,
                    intent
                )
            }, 300)

            //reset the book to load
            preferencesManager.clearBookToLoadAfterLogin()
        }
    }

    /*
     * Acts as the host activity for a set of fragment and player callback interfaces, turning each
     * request into a navigation call, a dialog or a toast. Most navigation requests ignore null
     * arguments, close the player, then pass a route or fragment to the navigator, which opens it in
     * the current tab. Tab switches first hide any open context menu and may swap the requested tab
     * according to the view model's bottom bar mode. Work that reaches the view model runs in
     * lifecycleScope coroutines, and its results come back to the main thread before views are touched
     * or toasts are shown.
     */

    /**
     * Builds a one-off RedeemListener and passes it to yourBookHelper together with the intent and
     * the current menuLocation, so the redeem outcome comes back through these two callbacks.
     */
    private fun onRedeemBookAfterSignup(book: Book?, intent: String) {
        val redeemListener = object : RedeemListener {
            override fun onBookRedeemed(book: Book?) {
                book?.let { displayBookDetails(it) }
                yourBookHelper.addBook(book)
                // The string match is exact and case-sensitive, so only the intent "play" starts
                // playback; any other value only adds the book and shows its details.
                if (intent == "play") {
                    MediaPlayerController.getInstance().playBook(book)
                }
                // With a null book the title part becomes the text "null", because Kotlin string
                // concatenation turns a null into that word.
                Toast.makeText(this@MainActivity, getString(R.string.book_added_part_1) + book?.mainTitle + getString(R.string.book_added_part_2), Toast.LENGTH_LONG).show()
            }

            // The endpoint argument is not used here; a null book is ignored, and a toast appears
            // only when the purchase reports failure.
            override fun onIAPCreditPurchase(book: Book?, endpoint: String) {
                if (book != null) {
                    handleIAPBookPurchase(book) { success ->
                        if (!success) {
                            Toast.makeText(this@MainActivity, getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }

        yourBookHelper.checkRedeemState(book, this, redeemListener, intent, menuLocation)
    }

    fun showFollowFragment(book: Book?) {
        if (book != null) {
            navigateTo(NavigationRoute.FollowUserList(FollowUserListUIModel(book, FollowUserListMode.BOOKBUYERS)))
        }
    }

    fun showFollowFragment(mode: FollowUserListMode?) {
        if (mode != null) {
            navigateTo(NavigationRoute.FollowUserList(FollowUserListUIModel(mode = mode)))
        }
    }

    /**
     * The dismissal runs on the IO dispatcher without being awaited, so the dialog-showing flag is
     * cleared right away, even when messages is null.
     */
    override fun dismissMessageDialog(messages: ArrayList<CustomerAppMessage>) {
        if (messages != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                mainViewModel.dismissAppMessages(messages)
            }
        }
        mainViewModel.isMessagesDialogShowing = false
    }

    fun showBookListDetailFragment(bookList: BookList?) {
        if (bookList != null) {
            navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(bookList)))
        }
    }

    fun showViewAllBookListsFragment(type: BookListsType?) {
        if (type != null) {
            navigateTo(NavigationRoute.BookListsViewAll(type))
        }
    }

    override fun showBookListCreateFragment(books: List<Book>?) {
        if (books != null) {
            navigateTo(NavigationRoute.BookListDetails(BookListDetailsUIModel(books)))
        }
    }

    /**
     * The dialog instance is always created, but it is shown only while the activity is not
     * finishing.
     */
    override fun showAddBookToBookListsDialog(bookId: Int) {
        val dialog = AddBookToBookListsDialogFragment.newInstance(bookId)
        if (!isFinishing) {
            dialog.show(supportFragmentManager, "")
        }
    }

    fun showReferAFriendFragment() {
        navigateTo(NavigationRoute.ReferAFriend)
    }

    /**
     * With billing available the user is sent to sign-up. Otherwise the reactivation message loads
     * on IO and is handed back to the UI thread through runOnUiThread before any dialog or toast
     * appears.
     */
    override fun showReactivationDialog() {
        if (mainViewModel.isBillingAvailable()) {
            navigateTo(NavigationRoute.SignUp())
        } else {
            lifecycleScope.launch(Dispatchers.IO) {
                val messagesResult = mainViewModel.loadReactivationDialog()
                runOnUiThread {
                    if (messagesResult.isSuccess) {
                        val msg = messagesResult.getOrNull()
                        // A successful result with no message shows nothing.
                        if (msg != null) {
                            ImprovedStyleDialog.createMultipleChoiceDialog(
                                this@MainActivity,
                                msg.claimLabel,
                                msg.claimMessage,
                                if (msg.confirmLabel.isNullOrEmpty()) {
                                    // With no confirm label only one button appears. An empty
                                    // cancel label falls back to the cancel string, but a null
                                    // cancel label gives an empty button text. For example,
                                    // confirm "" and cancel "" give one Cancel button.
                                    arrayOf(msg.cancelLabel?.ifEmpty { getString(R.string.cancel) } ?: "")
                                } else {
                                    arrayOf(msg.confirmLabel ?: "", msg.cancelLabel ?: "")
                                },
                                0,
                            ) { _, _, _ -> false }
                        }
                    } else {
                        // On failure the exception's message is shown, or the generic error text
                        // when that message is null or empty.
                        messagesResult.exceptionOrNull()?.apply {
                            Toast.makeText(
                                this@MainActivity,
                                this.message?.takeIf { it.isNotEmpty() } ?: getString(R.string.error_something_went_wrong),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    override fun displayBookReviewsForAlternativeAbridgment(book: Book) {
        if (book != null) {
            navigateTo(NavigationRoute.BookReviews(book))
        }
    }

    override fun displayWriteAReviewForAlternativeAbridgment(book: Book) {
        // A null book returns early, so nothing is navigated.
        navigateTo(NavigationRoute.WriteAReview(book ?: return))
    }

    /**
     * The shorter overloads all pass nulls into the three-argument openTab, so the remapping below
     * applies to every tab switch.
     */
    override fun openTab(tab: BottomTab) {
        openTab(tab, null, null)
    }

    override fun openTab(tab: BottomTab, topTab: Tab?) {
        openTab(tab, topTab, null)
    }

    override fun openTab(tab: BottomTab, passData: Bundle?) {
        openTab(tab, null, passData)
    }

    override fun openTab(tab: BottomTab, topTab: Tab?, passData: Bundle?) {
        contextMenuView?.hideMenu()
        // The context menu and the player are closed before the switch so that neither stays on
        // top of the new tab.
        closePlayer()

        /**
         * If tab is Perks and the bottom bar is NOT in legacy mode, switch to SignUp tab.
         */
        if (tab == NavigationBottomTab.Perks && mainViewModel.bottomBarMode != BottomBarMode.LEGACY) {
            // When the tab is replaced, topTab and passData are dropped. Only the first matching
            // branch runs, so Perks in LOGGED_IN_UPGRADE mode leads to SignUp, not to Upgrade.
            navigator.switchTab(NavigationBottomTab.SignUp, null, null, clearStack = true)
        } else
        /**
         * If tab is SignUp and we're in upgrade mode, instead switch to Upgrade tab.
         */
        if (tab == NavigationBottomTab.SignUp &&
            mainViewModel.bottomBarMode == BottomBarMode.LOGGED_IN_UPGRADE
        ) {
            navigator.switchTab(NavigationBottomTab.Upgrade, null, null, clearStack = true)
        } else {
            navigator.switchTab(tab, topTab, passData, clearStack = true)
        }
    }

    override fun navigateTo(fragment: Fragment, tag: String) {
        closePlayer()
        navigator.openFragmentInCurrentTab(fragment, tag)
    }

    override fun navigateTo(fragment: Fragment) {
        closePlayer()
        // The fragment's simple class name is used as the tag; for example, an instance of a class
        // named BookReviewsFragment gets the tag "BookReviewsFragment".
        navigator.openFragmentInCurrentTab(fragment, fragment::class.java.simpleName)
    }

    override fun navigateTo(route: Route, tag: String) {
        closePlayer()
        // Routes are turned into fragments by navigationRouteFragmentFactory instead of being
        // built here.
        navigator.openFragmentInCurrentTab(navigationRouteFragmentFactory, route, tag)
    }

    override fun navigateTo(route: Route) {
        closePlayer()
        navigator.openFragmentInCurrentTab(navigationRouteFragmentFactory, route)
    }

    override fun resetNavigator(action: String) {
        // Only the refresh is launched; the stacks are reset at once without waiting for it, so
        // the details step runs after the reset once the billing plans are refreshed.
        handleResetNavigatorAction(action)
        navigator.resetAllStacks()
    }

    override fun resetNavigator(action: String, targetTab: BottomTab) {
        handleResetNavigatorAction(action)
        navigator.resetAllStacks(targetTab)
    }

    private fun handleResetNavigatorAction(action: String) {
        lifecycleScope.launch {
            mainViewModel.refreshBillingPlans()
            // Switching to Dispatchers.Main makes sure the reset job touches views on the
            // main thread, whatever thread refreshBillingPlans returns on.
            withContext(Dispatchers.Main) { ResetNavigatorActionJob(this@MainActivity, action)() }
        }
    }

    override fun pop() {
        navigator.pop()
    }

    override fun getPrimaryFragment(): Fragment? {
        return navigator.getPrimaryFragment()
    }

    private fun showTint() {
        // Alpha is set to zero before the view becomes visible, so the tint fades in from
        // transparent instead of showing at full strength for a moment.
        backgroundTintContainer.alpha = 0f
        backgroundTintContainer.visibility = View.VISIBLE
        backgroundTintContainer.animate().alpha(1f)
    }

    /*
     * Hosts the app's bottom-tab navigation, the player bottom sheet and the context-menu overlay, and
     * answers callbacks from the fragments, player and messaging code it implements interfaces for.
     * Incoming deep-link intents go through handleIntent, then processDeepLinkUri, which may first
     * resolve a redirect over the network, and then actOnDeepLinkActions, which turns view-model
     * results into tab or fragment navigation. Player sheet callbacks record visibility and open state
     * in mainViewModel and then recompute the bottom padding of fragmentContainer. Server messages
     * arrive through onMessageReceived, and only achievement messages are shown, as one dialog.
     */

    // Fades the tint to fully transparent, then sets it GONE whether the fade ends or is
    // cancelled.
    internal fun hideTint() {
        val listener = object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                backgroundTintContainer.visibility = View.GONE
                backgroundTintContainer.animate().setListener(null)
            }
            override fun onAnimationCancel(animation: Animator) {
                backgroundTintContainer.visibility = View.GONE
                backgroundTintContainer.animate().setListener(null)
            }
            override fun onAnimationRepeat(animation: Animator) {}
        }
        // A view's animate() returns the same animator on every call, so the listener is removed
        // in both end callbacks; otherwise it would stay attached and fire again on the next
        // animation of this view.
        backgroundTintContainer.animate()
            .alpha(0f).setListener(listener)
    }

    // Messages are dropped without being shown or queued if the activity is finishing or if either
    // the response or the url is null.
    override fun onMessageReceived(response: JSONObject, url: String) {
        if (!isFinishing) {
            if (response != null && url != null) {
                showMessageDialog(response, url)
            }
        }
    }

    // Only one messages dialog at a time: the view-model flag blocks re-entry once a dialog has
    // been shown.
    private fun showMessageDialog(response: JSONObject, url: String) {
        if (mainViewModel.isMessagesDialogShowing) return
        val messagesJsonArray = response.optJSONArray("messages")
        // For an array value optString returns its JSON text, and that text is what Gson parses
        // below; for a response without a messages array this path stops at the null check.
        val messageJsonString = response.optString("messages")

        // There can be multiple messages
        if (messagesJsonArray != null) {
            // An empty array ends the call early, so no dialog and no flag change follow.
            if (messagesJsonArray.length() < 1) return

            try {
                val gson = Gson()

                // The TypeToken keeps the generic element type, so Gson builds CustomerAppMessage
                // objects rather than plain maps; any parse failure lands in the catch below and
                // is only logged.
                val customerMessages = gson.fromJson<ArrayList<CustomerAppMessage>>(
                    messageJsonString,
                    object : TypeToken<ArrayList<CustomerAppMessage>>() {}.type
                )

                if (customerMessages.isEmpty()) return

                // Display the achievement messages in one dialog all by themselves
                // Pull out the messages with the view type "achievement"
                val achievementMessages = ArrayList<CustomerAppMessage>()
                customerMessages.forEach { customerAppMessage ->
                    customerAppMessage.message?.viewType?.let { viewType ->
                        if (viewType == "achievement") {
                            achievementMessages.add(customerAppMessage)
                        }
                    }
                }
                // After this removal the list holds only non-achievement messages, and nothing
                // further is done with them in this method.
                customerMessages.removeAll(achievementMessages.toSet())

                if (!achievementMessages.isNullOrEmpty()) {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) { // Only show the dialog when this activity is resumed/running/in foreground
                        val dialogFragment = AchievementMessagingDialogFragment.newInstance(ArrayList(achievementMessages))
                        if (!isFinishing) {
                            dialogFragment.show(supportFragmentManager, "AchievementMessagingDialogFragment")
                            // The flag is set only after show is called, so a message arriving
                            // while the activity is paused or finishing leaves it false and can be
                            // tried again later.
                            mainViewModel.isMessagesDialogShowing = true
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    // MARK: Lifecycle
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A null savedInstanceState is passed, so the deep-link branch in handleIntent is always
        // open to intents delivered here.
        if (mainViewModel.mainState.value is MainActivityMainState.Main) {
            handleIntent(intent, null)
        } else {
            // keep the intent so it can be handled later
            setIntent(intent)
        }
    }

    // Only ACTION_VIEW intents with non-null data are acted on, and only when savedInstanceState
    // is null, so a recreated activity does not replay the same link; every exception is logged
    // and swallowed.
    private fun handleIntent(intent: Intent?, savedInstanceState: Bundle?) {
        var dataString: String?
        var uri: Uri?
        try {
            if (intent?.action != null) {
                // handling deeplinks
                if (savedInstanceState == null) {
                    if (intent.action == android.content.Intent.ACTION_VIEW) {
                        dataString = intent.data.toString()
                        Logger.log(LogTag.DEEPLINK, "Processing deeplink: $dataString")

                        uri = intent.data
                        if (uri != null) {
                            processDeepLinkUri(uri!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    // Links on the redirect host are resolved first and then processed again with the target URI;
    // all other links are mapped to navigation actions directly.
    private fun processDeepLinkUri(uri: Uri) {
        val host = uri.host?.lowercase()
        // The host comparison is case-insensitive and covers the bare host and any of its
        // subdomains.
        val shouldCheckRedirect = host != null &&
            (host == "redirect-links.example" || host.endsWith(".redirect-links.example"))
        if (shouldCheckRedirect) {
            val activity = this
            // Network access cannot run on the main thread, so the lookup runs on a plain
            // background thread.
            Thread {
                try {
                    val objectUrl = URL(uri.toString())
                    val conn: HttpURLConnection? =
                        FirebasePerfUrlConnection.instrument(objectUrl.openConnection()) as? HttpURLConnection
                    // Turning off automatic redirects keeps the 3xx response, so its Location
                    // header can be read instead of the connection following it.
                    conn?.instanceFollowRedirects = false
                    val location: String? = conn?.getHeaderField("Location")
                    location?.let {
                        val uri = Uri.parse(location)
                        // Navigation touches views, so the resolved URI is handed back to the UI
                        // thread; without a Location header the link is silently dropped.
                        activity.runOnUiThread {
                            processDeepLinkUri(uri)
                        }
                    }
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }.start()
        } else {
            // Query parameters are removed and only path segments matter, for example a path of
            // /a/b?x=1 gives the segments a and b.
            val cleanedUri = uri.buildUpon().clearQuery().build()
            val deepLinkActions = mainViewModel.processDeepLink(cleanedUri.pathSegments)
            actOnDeepLinkActions(deepLinkActions)
        }
    }

    // Actions run in list order, so a route or tab opened first can be followed by a fragment
    // opened in that current tab.
    private fun actOnDeepLinkActions(deepLinkActions: List<DeepLinkAction>) {
        deepLinkActions.forEach { action ->
            when (action) {
                is DeepLinkAction.NavigateToRoute -> navigateTo(action.route)
                is DeepLinkAction.OpenFragmentInCurrentTab -> navigator.openFragmentInCurrentTab(action.fragment, action.fragmentName)
                is DeepLinkAction.OpenTab -> openTab(action.bottomTab, action.navigationTab, action.arguments)
                // UnableToProcess shows a short toast and still lets any later actions in the list
                // run.
                DeepLinkAction.UnableToProcess -> Toast.makeText(this@MainActivity, this@MainActivity.getString(R.string.toast_could_not_process_link), Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Bottom padding on fragmentContainer keeps content from being covered by the mini player
    // area.
    private fun setMiniPlayerInset(visibleInsetState: Boolean) {
        // Setup the activity layout by setting the appropriate padding
        if (visibleInsetState) {
            // if player is showing then we need to add padding for the bottom nav view, otherwise we dont
            val styledAttributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            // getDimension returns pixels as a float, and toInt truncates it, so 112.5 becomes
            // 112.
            val actionBarHeight = styledAttributes.getDimension(0, 0F).toInt()
            styledAttributes.recycle()

            // if the player sheet is hidden, then dont add the inset padding
            val bottomNavHeight = if (playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
                0
            } else {
                actionBarHeight
            }
            fragmentContainer.setPadding(0,0,0, bottomNavHeight)
        } else {
            fragmentContainer.setPadding(0,0,0, 0)
        }
    }

    override fun onMiniPlayerHidden() {
        mainViewModel.isPlayerVisible = false
        setMiniPlayerInset(false)
    }

    override fun onMiniPlayerVisible() {
        mainViewModel.isPlayerVisible = true
        setMiniPlayerInset(true)
    }

    // Reapplies the padding from the stored visibility, for example after the sheet state changes
    // without a visibility change.
    fun onUpdateMiniPlayerInset() {
        setMiniPlayerInset(mainViewModel.isPlayerVisible)
    }

    override fun onPlayerOpen() {
        mainViewModel.isPlayerOpen = true
    }

    // Passes the offset on so the bottom navigation view can move in step with the player sheet as
    // it is dragged.
    override fun onPlayerBottomSheetSlide(slideOffset: Float) {
        // Be sure to update the state of the nav view if the main player is slid open
        bottomNavViewHideHelper.onSlide(slideOffset)
    }

    override fun onPlayerClosed() {
        mainViewModel.isPlayerOpen = false
    }

    override fun onPlayClicked() {
        togglePlayFromMiniPlayer()
    }

    override fun onPauseClicked() {
        togglePlayFromMiniPlayer()
    }

    override fun onCastClicked() {
        CastFragment.newInstance().show(supportFragmentManager, "CastMainFragment")
    }

    override fun onSetCoverImage(url: String?) {
        url?.let { playerBottomSheet.setCoverImage(url) }
    }

    // Play and pause both come here, so the outcome depends on the player state and not on which
    // button was pressed.
    private fun togglePlayFromMiniPlayer() {
        // Toggling needs both a current book and a running service; if either is missing, playback
        // restarts from the most recent book.
        if (MediaPlayerController.getPlayingBook() != null && MediaPlayerService.getInstance() != null) {
            MediaPlayerController.getInstance().togglePlay(true)
        } else {
            MediaPlayerController.getInstance().startMediaPlayer(MediaPlayerController.getInstance().mostRecentBook)
        }
    }

    // A null behavior is reported as STATE_HIDDEN, so callers treat a sheet that has no behavior
    // as hidden.
    override val playerBottomSheetState: Int
        get() = playerBottomSheet.behavior?.state ?: BottomSheetBehavior.STATE_HIDDEN

    override fun openPlayer() {
        playerBottomSheet.openPlayer()
    }

    override fun closePlayer() {
        playerBottomSheet.closePlayer()
    }

    override fun hidePlayer() {
        playerBottomSheet.hidePlayer()
    }

    override fun showPlayer() {
        playerBottomSheet.showPlayer()
    }

    // Nothing is shown for a null book; the book and wasSampling are not otherwise used in
    // building the dialog.
    override fun displayTooManyBooksDialog(book: Book?, wasSampling: Boolean) {
        if (book == null) return
        var title: String
        var message: String
        run {
            title = getString(R.string.maximum_two_books_title)
            message = getString(R.string.maximum_two_books_dialog)
        }
        val list = arrayOf(getString(R.string.ok))
        // A single OK choice with an empty click handler, so choosing it only dismisses the
        // dialog.
        ImprovedStyleDialog.createMultipleChoiceDialog(
            this,
            title,
            message,
            list,
            4,
            { _, _, _ -> false })
    }

    // Called when the context menu's hide animation completes; dropping the reference lets the
    // next menu be created fresh.
    override fun animationDone() {
        contextMenuView = null
        contextViewContainer.visibility = View.GONE
    }

    /*
     * Acts as the app's main screen: it receives callbacks from many fragments, the media player,
     * Cast, Waze and billing, and turns them into playback, purchase and navigation actions. A play
     * request goes through the free, logged-in and redeem-or-purchase checks in onPlayFullAudiobook,
     * which can lead to handleIAPBookPurchase. Player state callbacks decide when the player bottom
     * sheet reopens and which dialogs appear. The Waze bar is driven by the SDK instance kept on
     * MediaPlayerService and by the dismissal flag kept in mainViewModel. MediaPlayerController's
     * singleton and MediaPlayerService's static state are shared across all of these paths.
     */

    /**
     * Checks run in this order: a free book plays at once, even without login; a logged-in user
     * goes to history or redeem handling; anyone else sees the login or sign-up prompt.
     */
    override fun onPlayFullAudiobook(book: Book?) {
        if (book != null && book.isFree) {
            MediaPlayerController.getInstance().startMediaPlayer(book)
        } else if (AudiobooksApp.getInstance().isLoggedIn) {
            // A book already in listen history is only added back to the user's books here, and
            // playback is not started on this path.
            if (book != null && yourBookHelper.isInListenHistory(book)) {
                yourBookHelper.addBook(book)
            } else {
                // Prefers the book that is already playing over the one passed in, so the toast
                // and addBook below can name a different book than the one later passed to
                // startMediaPlayer.
                val currentBook = if (MediaPlayerController.getPlayingBook() == null) book!!
                else MediaPlayerController.getPlayingBook()!!
                val redeemListener = object : RedeemListener {
                    // The book parameter here shadows the outer one, so the null check and
                    // startMediaPlayer below use the redeemed book supplied by the callback.
                    override fun onBookRedeemed(book: Book?) {
                        yourBookHelper.addBook(currentBook)
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.book_added_part_1) +
                                currentBook.mainTitle +
                                getString(R.string.book_added_part_2),
                            Toast.LENGTH_LONG
                        ).show()
                        if (book != null) {
                            // The primary fragment is updated only when it implements
                            // BookDetailsButtonStateInterface; otherwise the safe cast gives null
                            // and the button update is skipped.
                            val buttonStateFragment = navigator.getPrimaryFragment()
                                    as? BookDetailsButtonStateInterface
                            buttonStateFragment?.onChangeButtonsToPurchasedState()
                            MediaPlayerController.getInstance().startMediaPlayer(book)
                            eventTracker.logCrashlytics(
                                CrashlyticsLog.UsedCredit(book.mainTitle)
                            )
                        }
                    }

                    override fun onIAPCreditPurchase(book: Book?, endpoint: String) {
                        if (book != null) {
                            // The details buttons switch to purchased only when the billing flow
                            // reports success; an error leaves them as they are.
                            handleIAPBookPurchase(book) { purchased ->
                                if (purchased) {
                                    (navigator.getPrimaryFragment() as? BookDetailsButtonStateInterface)
                                        ?.onChangeButtonsToPurchasedState()
                                }
                            }
                        }
                    }
                }
                // Hands the redeem decision to yourBookHelper, which reports back through
                // redeemListener for either a credit redemption or an in-app credit purchase.
                yourBookHelper.checkRedeemState(book, this, redeemListener, "play", menuLocation)
            }
        } else {
            onDisplayLoginOrSignupPrompt(
                getString(R.string.ready_to_listen_title),
                getString(R.string.ready_to_listen_message),
                book,
                "play"
            )
        }
    }

    override fun handleIAPBookPurchase(book: Book, success: (Boolean) -> Unit) {
        // The progress dialog stays up until the collector below sees a Success or Error state.
        val dialog = showProgressDialog(this, getString(R.string.please_wait_dotdotdot))
        lifecycleScope.launch {
            // Starts a single-credit consumable purchase tied to this book's id, then watches the
            // shared billing state flow for the outcome.
            mainViewModel.startConsumablePurchaseFlow(this@MainActivity, CreditConsumable.SingleCredit.id, book.id)
            // Runs in lifecycleScope, so collection stops when the activity is destroyed. States
            // other than Success and Error are ignored and leave the dialog showing.
            mainViewModel.consumableBillingState.collect {
                when (it) {
                    is BillingUIState.Success -> {
                        dialog.dismiss()
                        success(true)
                    }

                    is BillingUIState.Failure -> {
                        dialog.dismiss()
                        success(false)
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onBookmarkClicked() {
        showBookmarkOptionsDialog()
    }

    /**
     * The event is sent with the configured skip length before the skip is performed.
     */
    override fun onForwardClicked() {
        eventTracker.sendPlayerSeekEvent(EventTracker.PLAYER_FORWARD_VALUE, customSeekUtil.getForwardSkipInSeconds())
        MediaPlayerController.getInstance().skipForward()
    }

    override fun onBackClicked() {
        eventTracker.sendPlayerSeekEvent(EventTracker.PLAYER_BACKWARD_VALUE, customSeekUtil.getBackwardSkipInSeconds())
        MediaPlayerController.getInstance().skipBackward()
    }

    override fun onChangePlaybackSpeedClicked() {
        showNarrationPickerDialog()
    }

    override fun onSleepTimerClicked() {
        showSleepPicker()
    }

    /**
     * Reacts to each player state change by reopening a hidden player, updating the mini player,
     * or showing sleep and sample dialogs.
     */
    override fun playerStateChanged(playerState: MediaPlayerState, book: Book?) {
        // Below RESUMED, no UI work is done except that a finished sample still shows its dialog,
        // based on the most recent book.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (MediaPlayerController.isSample()
                && MediaPlayerController.getPlayingBook() != null
                && playerState == MediaPlayerState.PLAYBACK_COMPLETED
            ) {
                displaySampleDialog(MediaPlayerController.getInstance().getMostRecentBook())
            }
            return
        }
        // Reopens a hidden sheet only when playback is possible and the app is past the splash
        // state.
        if (MediaPlayerService.isInPlayableState() &&
            mainViewModel.mainState.value !is MainActivityMainState.Splash && playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN) {
            openPlayer()
        }

        if (playerState == MediaPlayerState.PREPARING) {
            displayNowPlaying(false)
        } else if (playerState == MediaPlayerState.STARTED) {
            onUpdateMiniPlayerInset()
        } else if (playerState == MediaPlayerState.PAUSED) {
            // A pause counts as the sleep timer firing only when the service records SLEEP as the
            // pause reason.
            if (MediaPlayerService.getPauseReason() == MediaPlayerService.PauseReason.SLEEP) {
                MediaPlayerReceiver.callDisplaySleepDialog()
            }
        } else if (playerState == MediaPlayerState.PLAYBACK_COMPLETED) {
            displaySampleCompleteDialog()
        }

        // Runs for every state, so the sheet's play indicator always matches the service's current
        // isPlaying value.
        playerBottomSheet.setIsPlaying(MediaPlayerService.isPlaying())
    }

    override fun onPlayInformationUpdate(
        playerState: MediaPlayerState,
        bookId: Int,
        currentPosition: Int,
        totalDuration: Int,
        additionalInfo: Int,
        updatePosition: Boolean
    ) {
        // Error updates and updates with no playing book are dropped before the reopen check.
        if (playerState == MediaPlayerState.ERROR) {
            return
        }
        if (MediaPlayerController.getPlayingBook() == null) {
            return
        }
        // every 10 seconds of playback, show the player again if it is hidden
        if (currentPosition % 10000 == 0 && MediaPlayerService.isInPlayableState() &&
            playerBottomSheetState == BottomSheetBehavior.STATE_HIDDEN
        ) {
            // The position must be an exact multiple of 10000, so 20000 reopens the player while
            // 20001 does not, and only when the sheet is hidden.
            openPlayer()
        }
    }

    override fun showGoogleCastButton(status: CastPlaybackState) {
        playerBottomSheet.setIsPlaying(status == CastPlaybackState.PLAYING)
    }

    /**
     * A finished Cast session closes the player. The sample-complete dialog then appears only for
     * a book that is neither free nor purchased.
     */
    override fun onCastStateUpdated(state: CastPlaybackState) {
        showGoogleCastButton(state)
        bookPlayerFragment?.showTextBuffering(state == CastPlaybackState.LOADING)
        if (state == CastPlaybackState.COMPLETED) {
            closePlayer()
            MediaPlayerController.getPlayingBook()?.let {
                if (!it.isFree && !it.isPurchased) {
                    displaySampleCompleteDialog()
                }
            }
        }
    }

    override fun onCastConnectionChanged(connected: Boolean) {
        bookPlayerFragment?.setCastUI(connected)
    }

    /**
     * The query reaches the Search tab through the "KEY_SEARCH_QUERY" bundle entry.
     */
    override fun performSearch(query: String) {
        openTab(NavigationBottomTab.Search, Bundle().apply { putString("KEY_SEARCH_QUERY", query) })
    }

    /**
     * Creates a new SDK instance only when none exists or the current one is not connected, so a
     * connected session is kept.
     */
    private fun connectToWazeIfNeeded() {
        if (MediaPlayerService.wazeAudioSdk == null || !MediaPlayerService.wazeAudioSdk.isConnected) {
            // init waze SDK, open intent
            val openWaze = Intent(this, MainActivity::class.java)
            openWaze.putExtra("waze_open", true)
            // The instance is stored on MediaPlayerService, and this activity is registered as its
            // WazeSdkCallback.
            MediaPlayerService.wazeAudioSdk =
                WazeAudioSdk.init(
                    applicationContext,
                    WazeAudioSdkSettings
                        .Builder()
                        .setOpenMeIntent(
                            PendingIntent.getActivity(
                                applicationContext,
                                0,
                                openWaze,
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                else PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        .setThemeColor(0xFF2EB773.toInt())
                        .build(), this@MainActivity
                )
        }
    }

    /**
     * Shows or hides the Waze bar from three inputs: the main state, whether Waze should be
     * enabled, and the SDK's connection state.
     */
    override fun resetWazeBarVisibility() {
        // Outside the Main state, for example during splash, the bar is always hidden.
        if (mainViewModel.mainState.value !is MainActivityMainState.Main) {
            wazeNavBar.visibility = View.GONE
            return
        }

        if (wazeHelper.shouldEnabledWaze()) {
            wazeNavBar.invalidate()
            // When no SDK instance exists, the bar's current visibility is left unchanged.
            if (MediaPlayerService.wazeAudioSdk != null) {
                // A connected SDK always shows the bar; a connecting one shows it only if the user
                // has not dismissed it.
                wazeNavBar.visibility = if (MediaPlayerService.wazeAudioSdk
                        .isConnected || (MediaPlayerService.wazeAudioSdk
                        .isConnecting && !mainViewModel.wazeBarDismissed)
                ) View.VISIBLE else View.GONE
            }

            // The listener is set again on every call, replacing the earlier one.
            wazeNavBar.setListener(object : WazeNavigationBar.WazeNavigationBarListener {
                override fun onStartSdk() {
                    connectToWazeIfNeeded()
                }

                override fun onCloseNavigationBar(): Boolean {
                    // The dismissal is stored in the view model, so later resets while the SDK is
                    // still connecting keep the bar hidden.
                    mainViewModel.wazeBarDismissed = true
                    wazeNavBar.visibility = View.GONE
                    return true
                }
            })
        } else {
            wazeNavBar.visibility = View.GONE
        }
    }

    private fun addAndContinueCustomBookmarkDialogOption(book: Book, bookmarkSeconds: Int) {
        // Zero or negative positions are ignored, so no bookmark is saved for them.
        if (bookmarkSeconds < 1) {
            return
        }
        // Saves the bookmark at once with an empty note, with no navigation, unlike the
        // leave-a-note option below.
        bookmarksHelper.setCustomBookmark(
            book.id,
            bookmarkSeconds,
            "",
            false,
            true
        )
    }

    private fun addAndLeaveNoteCustomBookmarkDialogOption(
        book: Book,
        bookTotalDuration: Int,
        bookmarkSeconds: Int
    ) {
        // The note option does not save anything here; it opens the add-bookmark screen with the
        // book, its total duration and the chosen position.
        navigateTo(NavigationRoute.AddBookmark(book, bookTotalDuration, bookmarkSeconds))
    }

    /*
     * Hosts the main screen and serves as the callback target for many fragments and the player, and
     * it shows the player-related dialogs: bookmark options, narration speed, sleep timer, and what
     * follows when a sample ends. Each dialog reads live playback state from the MediaPlayerController
     * singleton when the dialog is built, so values such as the bookmark position are captured before
     * the user picks an option. The player fragment is held in bookPlayerFragment. displayNowPlaying
     * creates it and attaches it to the bottom sheet's container, and the speed dialog updates its
     * speed display. Dialogs are shown only while the activity is not finishing.
     */

    // Uses the book in the player fragment, falls back to the controller's playing book, and
    // returns without any dialog when neither exists.
    private fun showBookmarkOptionsDialog() {
        val book = bookPlayerFragment?.book
            ?: MediaPlayerController.getPlayingBook()
            ?: return

        // Sample books cannot be bookmarked, so an alert is shown instead of the menu.
        if (bookHelper.isSampleHack(book)) {
            ImprovedStyleDialog.createAlertDialog(
                this, "", getString(R.string.sample_bookmark_sorry)
            )
            return
        }

        // Both stay 0 unless the controller is in a playable state, and a 0 position makes the
        // guard below end the method.
        var bookmarkSeconds = 0
        var bookTotalDuration = 0

        val mpc = MediaPlayerController.getInstance()
        if (mpc.isInPlayableState) {
            bookmarkSeconds = mpc.currentPositionSeconds
            bookTotalDuration = mpc.durationSeconds
        }

        // Positions under one second produce no dialog, including the 0 from a controller that is
        // not playable.
        if (bookmarkSeconds < 1) return

        val isNetworkAvailable = connectionHelper.isNetworkAvailable()

        // The menu has two entries offline and four online, so the same index means different
        // actions; the click handler below checks isNetworkAvailable to match them.
        val dialogButtonTitles = if (!isNetworkAvailable) {
            arrayOf<CharSequence>(
                getString(R.string.view_bookmarks_and_notes),
                getString(R.string.cancel)
            )
        } else {
            arrayOf<CharSequence>(
                getString(R.string.add_and_continue_listening),
                getString(R.string.add_and_leave_a_note),
                getString(R.string.view_bookmarks_and_notes),
                getString(R.string.cancel)
            )
        }

        val builder = AlertDialog.Builder(this, com.lanvedex.androidapp.R.style.AlertDialogCustom)
        val titleView: TextView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView

        if (isNetworkAvailable) {
            titleView.text = resources.getString(R.string.add_bookmark_at) +
                    " " + TimeConstants.secondsToHMS(bookmarkSeconds, true) + "?"
        } else {
            titleView.text = getString(R.string.bookmarks_and_notes)
        }
        // Online, index 0 adds the bookmark and continues, 1 adds it and opens a note, 2 views
        // bookmarks and 3 cancels. Offline, 0 views bookmarks and 1 falls through with no action.
        // The position captured when the dialog was built is used, not the position at click time.
        builder.setCustomTitle(titleView)
            .setItems(dialogButtonTitles) { dialog, which ->
                when (which) {
                    0 -> {
                        if (!isNetworkAvailable) {
                            viewCustomBookmarkDialogOption(book)
                        } else {
                            eventTracker.logCrashlytics(CrashlyticsLog.AddedBookmark(book.title!!))
                            addAndContinueCustomBookmarkDialogOption(book, bookmarkSeconds)
                        }
                    }
                    1 -> {
                        if (isNetworkAvailable) {
                            eventTracker.logCrashlytics(CrashlyticsLog.AddedBookmark(book.title!!))
                            addAndLeaveNoteCustomBookmarkDialogOption(book, bookTotalDuration, bookmarkSeconds)
                        }
                    }
                    2 -> viewCustomBookmarkDialogOption(book)
                }
                // Every choice, including cancel, closes the dialog.
                dialog.dismiss()
            }

        val deletedDialog = builder.create()
        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is built but not shown in that case.
        if (!isFinishing) {
            deletedDialog.show()
        }
    }

    private fun viewCustomBookmarkDialogOption(book: Book) {
        navigateTo(NavigationRoute.ViewBookmarks(book))
    }

    // For a non-sample book, the player is closed unless the user is seeking. For a sample, the
    // first matching branch wins, in this order: a sign-up prompt for a logged-out user, an
    // upgrade prompt for a logged-in user with no subscription, zero credits and no free trial, a
    // login prompt, and otherwise a switch to the full book.
    private fun displaySampleCompleteDialog() {
        val mpc = MediaPlayerController.getInstance()
        if (!MediaPlayerController.isSample()) {
            // While isUserSeeking is set, nothing happens; otherwise closePlayer runs and its
            // result is returned.
            if (!MediaPlayerFragment.isUserSeeking) return closePlayer()
        } else if (isInAppPurchasesAvailable
            && featureCheck.isGoogleBillingEnabled()
            && !AudiobooksApp.getInstance().isLoggedIn
            && !flavorConfig.isAudioLibros
        ) {
            (getString(R.string.dialog_title_premium_library)).run {
                displaySubscribeNowDialog(this)
            }
        } else if (isInAppPurchasesAvailable
            && featureCheck.isGoogleBillingEnabled()
            && AudiobooksApp.getInstance().isLoggedIn
            && !accountHelper.hasActiveSubscription()
            && AudiobooksApp.getInstance().numCredits == 0
            && !accountHelper.isFreeTrialAccount && !flavorConfig.isAudioLibros
        ) {
            (getString(R.string.dialog_title_premium_library)).run {
                displaySubscribeNowDialog(this, true)
            }
        } else if (!AudiobooksApp.getInstance().isLoggedIn && !flavorConfig.isAudioLibros) {
            // The sample book is saved with the action "play" before the login prompt appears;
            // choosing anything other than login clears it again.
            preferencesManager.setBookToLoadAfterLogin(mpc.mostRecentBook, "play")

            ImprovedStyleDialog.createMultipleChoiceDialog(
                this,
                getString(R.string.login_required_title),
                getString(R.string.login_required_message),
                arrayOf(getString(R.string.login), getString(R.string.cancel)),
                0
            ) { _, which, _ ->
                if (which == 0) {
                    navigateTo(NavigationRoute.Login)
                } else {
                    preferencesManager.clearBookToLoadAfterLogin()
                }
                false
            }

        } else {
            displaySampleDialog(mpc.mostRecentBook)
        }
    }

    // Choice 0 opens the SignUp tab in both variants, and isUpgrade changes only the button label
    // and the message. Any other choice clears the book saved for after login.
    fun displaySubscribeNowDialog(title: String, isUpgrade: Boolean = false) {
        val optionsArray = if (isUpgrade) {
            arrayOf(getString(R.string.upgrade), getString(R.string.close))
        } else {
            arrayOf(getString(R.string.sign_up), getString(R.string.close))
        }

        val messageResId = if (isUpgrade) {
            R.string.dialog_upgrade_message
        } else {
            R.string.dialog_sign_up_message
        }

        ImprovedStyleDialog.createMultipleChoiceDialog(
            this,
            title,
            getString(messageResId),
            optionsArray,
            0
        ) { _, which, _ ->
            if (which == 0) {
                openTab(NavigationBottomTab.SignUp)
            } else {
                preferencesManager.clearBookToLoadAfterLogin()
            }
            false
        }
    }

    private fun displaySampleDialog(mostRecentBook: Book?) {
        // When isUnlimitedCustomerOldABC holds, yourBookHelper counts more than one book and this
        // book is not among them, an error is shown and nothing plays.
        if (AudiobooksApp.getInstance().isUnlimitedCustomerOldABC && yourBookHelper.bookCount > 1 && !yourBookHelper.isInYourBooks(mostRecentBook)) {
            Alerts.displayError(getString(R.string.unlimited_limit_message))
        } else {
            val mpc = MediaPlayerController.getInstance()
            // bookmark 5 seconds before the end of the current playback
            mpc.bookmark(mostRecentBook, mpc.durationSeconds - 5)
            onPlayFullAudiobook(mostRecentBook)
        }
    }

    // Speed reaches the service in two steps. onNarrationSpeedChanged applies each intermediate
    // value with false. onNarrationSpeedUpdated applies the final value with true, then logs it,
    // saves it, reports it and updates the fragment's speed display.
    private fun showNarrationPickerDialog() {
        val speedPickerDialog = NarrationPickerDialog(preferencesManager, this,
            MediaPlayerController.getInstance().mostRecentBook, object :
                NarrationPickerDialog.NarrationPickerDialogListener {
                override fun onNarrationSpeedUpdated(speed: Float) {
                    eventTracker.logCrashlytics(CrashlyticsLog.SetNarrationSpeed(speed.toString()))
                    // The service may not be running; the speed is still saved and reported even
                    // when no playback changes.
                    if (MediaPlayerService.getInstance() != null) {
                        MediaPlayerService.getInstance().changePlaybackSpeed(speed, true)
                    }
                    // The key joins PLAYBACKSPEED with the most recent book's string form, so
                    // speed is stored per book; a null book gives a key ending in "null".
                    preferencesManager.setFloatPreference(
                        PreferenceConstants.SETTING_BOOK_PLAYBACK_SPEED +
                                MediaPlayerController.getInstance().mostRecentBook, speed
                    )
                    eventTracker.sendNarrationSpeedChangeEvent(speed)

                    bookPlayerFragment?.setSpeedUI(speed)
                }

                override fun onNarrationSpeedChanged(speed: Float) {
                    if (MediaPlayerService.getInstance() != null) {
                        MediaPlayerService.getInstance().changePlaybackSpeed(speed, false)
                    }
                }
            })
        speedPickerDialog.setCancelable(true)
        if (!isFinishing) {
            speedPickerDialog.show()
        }
    }

    // Option order must match timeArray below. Index 0 cancels, indexes 1 to 5 are minute values,
    // and index 6 exists only when the track list is not empty.
    private fun showSleepPicker() {
        val sTimerOptions = mutableListOf<CharSequence>()
        sTimerOptions.add(
            getString(R.string.cancel)
        )
        sTimerOptions.add("15 " + getString(R.string.minutes))
        sTimerOptions.add("30 " + getString(R.string.minutes))
        sTimerOptions.add("45 " + getString(R.string.minutes))
        sTimerOptions.add("60 " + getString(R.string.minutes))
        sTimerOptions.add("90 " + getString(R.string.minutes))
        if (MediaPlayerController.getInstance().trackList.size > 0) {
            sTimerOptions.add(getString(R.string.end_of_track))
        }
        val dialogButtonTitles = sTimerOptions.toTypedArray<CharSequence>()

        val builder = AlertDialog.Builder(this, com.lanvedex.androidapp.R.style.AlertDialogCustom)
        val label : TextView = layoutInflater.inflate(R.layout.dialog_title, null) as TextView
        label.text = getString(R.string.set_sleep_timer)
        builder.setCustomTitle(label)
        builder.setItems(dialogButtonTitles) { _, which ->
            // minutes for each option; 0 cancels, -1 stops at the end of the track
            val timeArray = intArrayOf(0, 15, 30, 45, 60, 90, -1)
            // Tapping the third row gives which = 2, so min = 30.
            val min = timeArray[which]
            eventTracker.logCrashlytics(CrashlyticsLog.SetSleepTimer(min.toString()))
            when (min) {
                -1 -> {
                    // End-of-track mode replaces any running minutes timer. That timer is
                    // cancelled first, then the end-of-track timer is set to the track that holds
                    // the current position.
                    if (MediaPlayerController.getInstance().isSleepTimerOn) {
                        MediaPlayerController.getInstance().cancelSleepTimer()
                    }
                    MediaPlayerController.getInstance().setEndOfTrackTimer(
                        MediaPlayerController.getInstance().getTrackPositionFromPosition(MediaPlayerController.getInstance().currentPosition)
                    )
                    MediaPlayerController.getInstance().setSleepTimer(false)
                    Toast.makeText(
                        this, getString(R.string.sleep_timer_delay_set_to) + getString(
                            R.string.end_of_track
                        ), Toast.LENGTH_LONG
                    ).show()
                }
                // The cancel choice acts and shows a toast only when a sleep timer is on;
                // otherwise nothing happens.
                0 -> if (MediaPlayerController.getInstance().isSleepTimerOn) {
                    MediaPlayerController.getInstance().cancelSleepTimer()
                    Toast.makeText(
                        this,
                        getString(R.string.sleep_timer_cancelled),
                        Toast.LENGTH_LONG
                    ).show()
                }
                else -> {
                    // A minutes choice clears any end-of-track timer and stores the delay in
                    // milliseconds before setSleepTimer is called; for example, 45 minutes is
                    // stored as 2700000.
                    MediaPlayerController.getInstance().cancelEndOfTrackTimer()
                    eventTracker.sendSleepTimerSetEvent(min)
                    preferencesManager.setIntPreference(PreferenceConstants.PREFERENCE_SLEEP_TIMER_DELAY_MILLISECONDS, min * 60000)

                    MediaPlayerController.getInstance().setSleepTimer(false)

                    Toast.makeText(
                        this, getString(R.string.sleep_timer_delay_set_to) +
                                min + " " + getString(R.string.minutes), Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        val deletedDialog = builder.create()
        if (!isFinishing) {
            deletedDialog.show()
        }
    }

    // Makes sure a player fragment is attached to the bottom sheet and fills the mini player. It
    // returns the fragment, or null when there is neither a running service nor a recent book.
    internal fun displayNowPlaying(collapsed: Boolean): MediaPlayerFragment? {
        val container = R.id.layout_player_container

        // 1. determine if we need to create a fragment (either logic or physical)
        if (bookPlayerFragment == null || !bookPlayerFragment!!.isAdded) {
            //  create a new instance and attach it to the UI
            bookPlayerFragment = MediaPlayerFragment.newInstance(
                MediaPlayerController.getInstance().mostRecentBook
            )

            // The commit is scheduled rather than run at once, so isAdded can stay false until the
            // transaction executes.
            supportFragmentManager.beginTransaction()
                .replace(container, bookPlayerFragment!!, "MPF")
                .commit()
        }

        // 2. Safety Check
        if (MediaPlayerService.getInstance() == null && MediaPlayerController.getInstance().mostRecentBook == null) {
            // With no service and no book there is nothing to show, so the sheet is hidden and the
            // caller gets null.
            hidePlayer()
            return null
        }

        val book = MediaPlayerController.getInstance().mostRecentBook
        try {
            if (book != null) {
                playerBottomSheet.setMiniPlayerData(
                    MiniPlayerData(
                        book.thumbnailUrl,
                        book.title,
                        book.author
                    )
                )

                // The sheet is shown here only when collapsed is true; otherwise the mini player
                // data is updated without changing visibility.
                if (collapsed) showPlayer()

            } else {
                hidePlayer()
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        return bookPlayerFragment
    }

    /*
     * Hosts the app's screens and implements many fragment, player, cast, Waze and billing listener
     * interfaces, though the code here mainly covers starting a subscription purchase. A purchase
     * request checks the login state first. Logged-in users go straight to billing. Other users go
     * through one-tap sign-in, whose state is collected until it succeeds or fails. The returned
     * account status then decides between starting billing and showing a dialog with other options. A
     * single coroutine job watches billing state and shows a progress dialog while billing is loading.
     */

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
    override fun startSubscriptionBillingFlow(subscriptionTier: SubscriptionTier, basePlanId: String?, promoId: String?) {
        val isLoggedInAndroid =
            AudiobooksApp
                .getInstance()
                .isLoggedIn

        if (isLoggedInAndroid) {
            handleBillingFlow(subscriptionTier, basePlanId, promoId)
        } else {
            // The auth collector starts before sign-in is triggered, so it is already waiting when
            // sign-in emits its Loading, Success or Failure states.
            collectAuthState(subscriptionTier, basePlanId, promoId)
            thirdPartyLoginViewModel.startGoogleOneTapSignIn(ThirdPartyLoginIntent.Billing)
        }
    }

    /**
     * These three queries pass straight through to mainViewModel and keep no state here.
     */
    override val isInAppPurchasesAvailable: Boolean
        get() = mainViewModel.isBillingAvailable()

    override fun shouldShowFreeTrial(): Boolean = mainViewModel.isFreeTrialAvailable()

    override val freeTrialDayCount: Int
        get() = mainViewModel.getFreeTrialDayCount()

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
    private fun collectAuthState(pendingTier: SubscriptionTier, basePlanId: String?, promoId: String?) {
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
            handleLoginResult(state ?: return@launch, pendingTier, basePlanId, promoId, loadingDialog)
        }
    }

    /**
     * Dismisses any progress dialog and then acts on the sign-in outcome: billing or a membership
     * dialog on success, a toast on failure, and nothing for any other state.
     */
    private fun handleLoginResult(
        state: AuthUIState,
        pendingTier: SubscriptionTier,
        basePlanId: String?,
        promoId: String?,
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
                            -> handleBillingFlow(pendingTier, basePlanId, promoId)

                            else -> {
                                // The account already has an active membership: offer other actions instead.
                                val options =
                                    if (flavorConfig.isAudioLibros) {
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
                                    _,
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
                                            openTab(NavigationBottomTab.Home)
                                        }
                                        // See perks is offered only outside the AudioLibros
                                        // flavor.
                                        1 -> {
                                            openTab(NavigationBottomTab.Perks)
                                        }
                                    }
                                    false
                                }
                            }
                        }

                    // A null result from the dialog builder still leads to the billing flow.
                    if (result == null) handleBillingFlow(pendingTier, basePlanId, promoId)
                } else {
                    // A successful sign-in with no account status is treated like a free account
                    // and goes to billing.
                    handleBillingFlow(pendingTier, basePlanId, promoId)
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
    private fun handleBillingFlow(tier: SubscriptionTier, basePlanId: String?, promoId: String?) {
        collectBillingState()
        mainViewModel.startBillingFlow(this, tier, basePlanId, promoId)
    }

    /**
     * Buys productId through the consumable flow and hands its final state, Success or Failure, to
     * onResult. The credit goes to the account, not to a book (id 0): a pre-order credit is spent
     * on the pre-order afterwards.
     */
    override fun handleConsumablePurchase(productId: String, isPreOrder: Boolean, onResult: (BillingUIState) -> Unit) {
        lifecycleScope.launch {
            mainViewModel.startConsumablePurchaseFlow(this@MainActivity, productId, 0)
            val state = mainViewModel.consumableBillingState.first {
                it is BillingUIState.Success || it is BillingUIState.Failure
            }
            state?.let(onResult)
        }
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
    override var menuLocation: String?
        get() = mainViewModel.menuLocation
        set(location) {
            mainViewModel.menuLocation = location
            Logger.log("menuLocation: $location")
        }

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
