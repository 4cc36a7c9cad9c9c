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

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import com.amazon.identity.auth.device.api.workflow.RequestContext
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory
import com.lanvedex.androidapp.features.player.BottomNavViewHideHelper
import com.lanvedex.androidapp.features.player.PlayerBottomSheet
import com.lanvedex.androidapp.features.search.SearchNavigator
import com.lanvedex.androidapp.helpers.AppUpdaterHelper
import com.lanvedex.androidapp.helpers.BookmarksHelper
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.helpers.login.ThirdPartyLoginViewModel
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.interfaces.MenuLocationTracking
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.interfaces.WazeBarUpdateListener
import com.lanvedex.androidapp.utils.NotificationPermissionHelper
import com.lanvedex.androidapp.views.ABCToolbar
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BadgeHelper
import com.lanvedex.base.interfaces.BookReviewsFragmentListener
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.interfaces.CarouselFragmentListener
import com.lanvedex.base.interfaces.ContextMenu
import com.lanvedex.base.interfaces.ContextMenuHideAnimationStatus
import com.lanvedex.base.interfaces.HomeFragmentListener
import com.lanvedex.base.interfaces.LibraryFragmentListener
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.interfaces.MessageReceivedInterface
import com.lanvedex.base.interfaces.WriteAReviewFragmentListener
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.ui.Alerts
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.fragments.MediaPlayerFragment
import com.lanvedex.mediaplayer.listeners.CastInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerFragmentListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.PlayerFragmentButtonsListener
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.WazeHelper
import com.lanvedex.navigation.BottomNavigator
import com.lanvedex.navigation.FragmentNavigator
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollevel.sdk.WazeNavigationBar
import com.sollevel.sdk.WazeSdkCallback
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject
import kotlinx.coroutines.Job

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(),
    MainActivityListener, HomeFragmentListener, LibraryFragmentListener,
    BookReviewsFragmentListener, FragmentNavigator, CarouselFragmentListener,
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
    private lateinit var toolbar: ABCToolbar
    internal lateinit var bookPlayerFragment: MediaPlayerFragment
    private lateinit var playerContainer: CoordinatorLayout
    internal lateinit var bottomBar: BottomNavigationView
    internal lateinit var fragmentContainer: FragmentContainerView
    private lateinit var mainContainer: ConstraintLayout
    private lateinit var backgroundTintContainer: FrameLayout

    internal lateinit var playerBottomSheet: PlayerBottomSheet

    private lateinit var contextViewContainer: FrameLayout
    internal lateinit var contextMenuView: ContextMenu

    private lateinit var contextMenu: ComposeView
    internal lateinit var sleepDialog: ImprovedStyleDialog
    internal lateinit var swipePopupContainer: ComposeView

    private lateinit var notificationPermissionHelper: NotificationPermissionHelper

    /**
     * While true, the keyboard listener leaves the bottom bar and mini player untouched.
     */
    private var isInFullScreen: Boolean = false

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

    internal lateinit var billingStateJob: Job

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
                    preferencesManager
                )
                // Rescheduling comes before the scan, so an exception caught below does not stop
                // later runs.
                checkDownloads(this, 3000)
                if (AudiobookDownloader.isPermittedToDownload(true, preferencesManager)) {
                    val currentDownloader = AudiobookDownloader.getActiveDownloader()
                    val bookStatus = AudiobookDownloader.getBookStatus(
                        currentDownloader?.book,
                        preferencesManager
                    )
                    // Books are scanned only when there is no active downloader or it holds no
                    // book.
                    if (currentDownloader?.book == null) {
                        val bookList = yourBookHelper.yourBookList

                        for (book in bookList) {
                            // Null entries, books whose status is 2 and books whose downloading is
                            // paused are skipped. Every remaining book in the list is considered
                            // in the same pass.
                            if (book != null && AudiobookDownloader.getBookStatus(
                                    book,
                                    preferencesManager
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
                                        yourBookHelper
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
                                            yourBookHelper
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

}
