/*
 * Acts as the process-wide Application: Hilt injects the collaborators, onCreate runs startup, and
 * the ApplicationInterface methods hand shared modules access to preferences, the database, the
 * player and the book caches. Startup order matters: build settings are applied before injection,
 * the singleton and preferences hooks are set next, then the device id, then initApp, which
 * registers the connectivity and car receivers and the media session. Login state is simply a
 * non-empty global "customerId" preference, which decides whether downloads start. Player events
 * come back through mediaPlayerListener, and connectivity changes restart downloads and log
 * uploads.
 */
package com.lanvedex.androidapp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.multidex.MultiDexApplication
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import coil.ImageLoader
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.callbacks.MediaSessionCallback
import com.lanvedex.androidapp.config.FlavorConfig
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.helpers.InstallReferrerHelper
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.interfaces.PlayerHostListener
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.usecase.PerformLogoutUseCase
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase
import com.lanvedex.androidapp.usecase.StartUpDataLoadingUseCase
import com.lanvedex.base.AppConstants
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.DarkModeHelper
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Episode
import com.lanvedex.base.model.Genre
import com.lanvedex.base.model.PlayBackLog
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.network.APIRequest
import com.lanvedex.base.network.APIRequests
import com.lanvedex.base.network.APIWaiter
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase
import com.lanvedex.base.usecase.GetFormattedMediaUrlWrapper
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.BookReviewManager
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.base.utils.TimeConstants
import com.lanvedex.base.utils.getSortedIterator
import org.apache.http.message.BasicNameValuePair
import com.lanvedex.cschat.ChatService
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.listeners.MediaPlayerInterface
import com.lanvedex.mediaplayer.listeners.MediaPlayerListener
import com.lanvedex.mediaplayer.listeners.MediaPlayerReceiver
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.HiltAndroidApp
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Hilt injects the lateinit fields during super.onCreate in the generated base class, so no
 * injected field may be read before that call returns.
 */
@HiltAndroidApp(MultiDexApplication::class)
class AudiobooksApp : Hilt_AudiobooksApp(), ApplicationInterface, DefaultLifecycleObserver {

    // ==================== Injected Dependencies ====================

    @Inject
    lateinit var databaseHandler: DatabaseHandler

    @Inject
    lateinit var bookHelper: BookHelper

    @Inject
    lateinit var bookReviewManager: BookReviewManager

    @Inject
    lateinit var yourBookHelper: YourBookHelper

    @Inject
    lateinit var chatService: ChatService

    @Inject
    lateinit var preferencesManager: PreferencesManager

    @Inject
    lateinit var mediaPlayerController: MediaPlayerController

    @Inject
    lateinit var getFormattedMediaUrlUseCase: GetFormattedMediaUrlUseCase

    @Inject
    lateinit var playbackLogger: PlaybackLogger

    @Inject
    lateinit var eventTracker: EventTracker

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var firebaseCrashlytics: FirebaseCrashlytics

    @Inject
    lateinit var mediaSessionManager: MediaSessionManager

    @Inject
    lateinit var castHelper: CastHelper

    @Inject
    lateinit var brazeHelper: BrazeHelper

    @Inject
    lateinit var installReferrerHelper: InstallReferrerHelper

    @Inject
    lateinit var mediaSessionCallback: MediaSessionCallback

    @Inject
    lateinit var connectionHelper: ConnectionHelper

    @Inject
    lateinit var sendDownloadCompleteUseCase: SendDownloadCompleteUseCase

    @Inject
    lateinit var filesManager: FilesManager

    @Inject
    lateinit var flavorConfig: FlavorConfigInterface

    @Inject
    lateinit var getDeviceIdUseCase: GetDeviceIdUseCase

    @Inject
    lateinit var darkModeHelper: DarkModeHelper

    @Inject
    lateinit var getBookMediaUrlsUseCaseJava: GetBookMediaUrlsUseCaseJava

    @Inject
    lateinit var customerRepository: CustomerRepository

    @Inject
    lateinit var libraryRepository: LibraryRepository

    // Lazy: built only when an older screen logs out or asks for fresh settings.
    @Inject
    lateinit var performLogoutUseCase: dagger.Lazy<PerformLogoutUseCase>

    @Inject
    lateinit var startUpDataLoadingUseCase: dagger.Lazy<StartUpDataLoadingUseCase>


    // ==================== State ====================

    var isCarConnected: Boolean = false
        /**
         * Only the car status receiver writes this; it stays false until the first car media
         * status broadcast arrives.
         */
        private set
    /**
     * Keeps a reference to the car status receiver after registerCarConnectionReceiver registers
     * it.
     */
    private var carConnectionReceiver: BroadcastReceiver? = null

    /**
     * The customer's credits, as the last customer info stored them.
     */
    val numCredits: Int
        get() = customerRepository.getNumberOfCredits()

    val isCreditUser: Boolean
        get() = customerRepository.isCreditUser()

    override val isUnlimitedCustomerOldABC: Boolean
        get() = customerRepository.isUnlimitedCustomerOldABC()

    /**
     * Whether the customer lets a credit be bought on the spot when none is left.
     */
    fun isInstaCreditEnabled(): Boolean =
        preferencesManager.getBooleanPreference(PreferenceConstants.PREFERENCE_INSTACREDIT_ENABLED) == true

    /**
     * 0 offline, 1 Wi-Fi, 2 mobile data.
     */
    val connectionType: Int
        get() = connectionHelper.getConnectionType().ordinal

    val version: String
        get() = appVersion

    // Set by refreshWishlists and cleared by refreshedWishlists once a wishlist screen reloaded.
    @Volatile
    private var wishlistsRefreshNeeded = false

    override val isWishlistsRefreshNeeded: Boolean
        get() = wishlistsRefreshNeeded

    override fun refreshWishlists(sync: Boolean) {
        wishlistsRefreshNeeded = true
    }

    fun refreshedWishlists() {
        wishlistsRefreshNeeded = false
    }

    // Set by refreshCurrentListens; the older current-listens view reloads while it is set and
    // clears it through refreshedCurrentListens.
    @Volatile
    private var currentListensRefreshNeeded = false

    fun isCurrentListensRefreshNeeded(): Boolean = currentListensRefreshNeeded

    fun refreshedCurrentListens() {
        currentListensRefreshNeeded = false
    }

    /**
     * Fetches the current listens again, so that the copy kept for offline use holds the change.
     */
    fun refreshCurrentListens() {
        currentListensRefreshNeeded = true
        ProcessLifecycleOwner.get().lifecycleScope.launch { libraryRepository.fetchCurrentListens() }
    }

    /**
     * Fetches the libraries again; with sync the call waits for the answer, otherwise it comes in the
     * background.
     */
    fun refreshLibrary(sync: Boolean) {
        libraryRefreshNeeded = true
        if (sync) {
            runBlocking { libraryRepository.fetchLibraries() }
        } else {
            ProcessLifecycleOwner.get().lifecycleScope.launch { libraryRepository.fetchLibraries() }
        }
    }

    // Set by refreshLibrary and cleared by refreshedLibrary once a library list has reloaded from the server.
    @Volatile
    @get:JvmName("isLibraryRefreshNeeded")
    var libraryRefreshNeeded = false
        private set

    fun refreshedLibrary() {
        libraryRefreshNeeded = false
    }

    // ==================== Public Methods ====================

    /**
     * Set the authentication token and customer information.
     */
    fun setAuthenticationToken(customerId: String?, token: String, creditCustomer: Int, loginMessage: String?, name: String?, emailAddress: String?) {
        // Playback is stopped and the player hidden before any customer data changes, so the
        // previous session's book is not left playing under the new account.
        mediaPlayerController.stopIfPlayable()
        hidePlayer()
        // The global id is written before loadLocalSettings so the settings load for the new
        // customer; the per-customer string and int preferences below are written only after that
        // load.
        preferencesManager.setGlobalStringPreference("customerId", customerId)
        preferencesManager.loadLocalSettings(customerId)
        preferencesManager.setStringPreference("customerName", name)
        preferencesManager.setStringPreference("customerEmail", emailAddress)
        preferencesManager.setGlobalStringPreference("STRING_loginMessage", loginMessage)
        // The literal string "null" is treated as no token, so any token already stored is kept.
        if (token != "null") {
            preferencesManager.setStringPreference("token", token)
        }
        preferencesManager.setStringPreference("customerId", customerId)
        preferencesManager.setIntPreference("creditCustomer", creditCustomer)

        // Initialize default settings if not already created
        if (preferencesManager.getBooleanPreference("created_preferences") != true) {
            preferencesManager.setDefaultSettings()
        }

        // Load local settings
        preferencesManager.loadLocalSettings(customerId)

        // Re-initialised so the book helper reflects the customer that was just stored.
        yourBookHelper.init()
    }

    /**
     * A blank string leaves the current review map untouched; otherwise the map is cleared
     * and refilled, and a null parse result leaves it empty.
     */
    override fun loadReviewInfoFromJSON(reviewInfoString: String) {
        if (reviewInfoString.isBlank()) {
            return
        }
        bookReviewManager.reviewsInfo.clear()
        try {
            val gson = Gson()
            val reviewMap = gson.fromJson<HashMap<Int, ReviewInfo>>(
                reviewInfoString,
                object : TypeToken<HashMap<Int, ReviewInfo>?>() {}.type
            )
            bookReviewManager.reviewsInfo.putAll(reviewMap ?: mapOf())
        } catch (e: JsonParseException) {
            Logger.e(e)
        }
    }

    /**
     * Does nothing when the media player service has no running instance.
     */
    override fun setVolumeBoost(gain: Float) {
        val player = MediaPlayerService.getInstance()
        player?.setVolumeBoost(gain)
    }

    override fun addPlaybackLog(playBackLog: PlayBackLog) {
        databaseHandler.addPlaybackLog(playBackLog)
    }

    override fun removePlaybackLogsBefore(milliseconds: Long) {
        databaseHandler.removePlaybackLogsBefore(milliseconds)
    }

    override fun getPlaybackLogsBefore(milliseconds: Long): CopyOnWriteArrayList<PlayBackLog> {
        return databaseHandler.getPlaybackLogsBefore(milliseconds)
    }

    /**
     * Returns true only when nothing is playing and the current activity is not a
     * PlayerHostListener with its player sheet expanded; e.g. paused with a collapsed sheet gives
     * true, paused and expanded gives false, and playing always gives false.
     */
    override fun shouldTalkbackForSpotlights(): Boolean {
        val talkback: Boolean
        if (!mediaPlayerController.isPlaying()) {
            talkback = !(ContextHolder.getActivity() is PlayerHostListener &&
                    (ContextHolder.getActivity() as PlayerHostListener).playerBottomSheetState == BottomSheetBehavior.STATE_EXPANDED)
        } else {
            talkback = false
        }
        return talkback
    }

    /**
     * Get the current customer ID from preferences.
     */
    fun getCustomerId(): String? {
        // Null and empty both mean no one is logged in, as isLoggedIn checks.
        return preferencesManager.getGlobalStringPreference("customerId")
    }

    // The account answers the middle generation's screens read from the app (stored by
    // setAuthenticationToken and PreferencesManager.setAccountSettings).
    fun getCustomerEmail(): String? = preferencesManager.getStringPreference("customerEmail")

    /** The stored status text ("Active", ...); empty before any account info arrived. */
    fun getAccountStatus(): String = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_ACCOUNT_STATUS) ?: ""

    fun getNextBillingDate(): String? = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_NEXT_BILLING_DATE)

    fun getAccountStatusDisplay(): String? = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_ACCOUNT_STATUS_DISPLAY)

    fun getSubscriptionType(): String? = preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_SUBSCRIPTION_TYPE)

    /** The server's showTutorial setting (stored at startup). */
    fun getShowTutorial(): Boolean = preferencesManager.getBooleanPreference("showTutorial")

    /** True until setFirstLaunchDone has been called once on this device. */
    fun isFirstLaunch(): Boolean = !preferencesManager.getGlobalBooleanPreference("firstlaunchdone")

    fun setFirstLaunchDone() = preferencesManager.setGlobalBooleanPreference("firstlaunchdone", true)

    fun isNetworkAvailable(): Boolean = connectionHelper.isNetworkAvailable()

    override fun getFireBaseAnalyticsInstance(): FirebaseAnalytics = firebaseAnalytics

    // ==================== Older application API of the G2 files ====================
    // The drawer host (activities/ParentActivity) and its screens were written against an older
    // Application of this name; these are the members they call, resting on the current code.

    /**
     * Human-friendly name of the menu the drawer host shows (its getCurrentMenu()); the host writes
     * it on every menu switch, and play and tap events send it as the page they came from.
     */
    override var currentMenu: String = ""

    override val bookCount: Int
        get() = yourBookHelper.getYourBooks().size

    override fun isInYourBooks(book: Book?): Boolean = yourBookHelper.isInYourBooks(book)

    override fun isInListenHistory(book: Book?): Boolean = yourBookHelper.isInListenHistory(book)

    // Set by refreshFeatured (after a login, say) and cleared by refreshedFeatured once the featured
    // screen has reloaded.
    @Volatile
    private var featuredRefreshNeeded = false

    override val isFeaturedRefreshNeeded: Boolean
        get() = featuredRefreshNeeded

    override fun refreshFeatured() {
        featuredRefreshNeeded = true
    }

    override fun refreshedFeatured() {
        featuredRefreshNeeded = false
    }

    /** An episode playing puts the older screens in podcast mode (isInPodcastMode). */
    override fun onPlayEpisode(episode: Episode?) {
        if (episode != null) preferencesManager.setStringPreference(LAST_PLAYED_ITEM_TYPE, PLAYER_ITEM_TYPE_EPISODE)
    }

    /** The support hours the startup call sent ("serviceHoursString"), "" when none came. */
    fun getCustomerServiceTimes(): String = preferencesManager.getGlobalStringPreference("serviceHoursString") ?: ""

    fun isServerCustomerServiceTimesAvailable(): Boolean = getCustomerServiceTimes().isNotBlank()

    /** After a login: the customer's library, current listens and wishlists are fetched again. */
    fun refreshListsForCustomer() {
        refreshLibrary(false)
        refreshCurrentListens()
        refreshWishlists(false)
    }

    /**
     * Runs the startup call again (StartUpDataLoadingUseCase, as MainActivity's start does) and
     * stores its settings; V2_STARTUP_COMPLETED turns true once it has answered, and
     * V2_STARTUP_SUCCESS tells whether it succeeded.
     */
    fun getSettingsFromServerJLR() {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            V2_STARTUP_SUCCESS = startUpDataLoadingUseCase.get().invoke()
            V2_STARTUP_COMPLETED = true
        }
    }

    /**
     * Logs the customer out as the settings screen does (PerformLogoutUseCase: a guest token, the
     * customer's data cleared, the player stopped, startup reloaded). clearPlayer is what the
     * older host passed to stop the player too; the use case always stops it.
     */
    fun logout(clearPlayer: Boolean) {
        ProcessLifecycleOwner.get().lifecycleScope.launch { performLogoutUseCase.get().invoke() }
    }

    /**
     * The Google Analytics v4 tracker the older host reports screen views to (the tracking id is a
     * placeholder, as the other keys of this build).
     */
    fun getDefaultTracker(): Tracker = GoogleAnalytics.getInstance(this).newTracker("GA_TRACKING_ID")

    // Root genres of the last categories answers: the older browse screens' genre lists (standard,
    // unlimited book clubs, the company's library). Each Genre also registers itself, children
    // included, in Genre's own maps, which Genre.getGenreAtId reads.
    private val genres = ArrayList<Genre>()
    private val unlimitedGenres = ArrayList<Genre>()
    private val corporateGenres = ArrayList<Genre>()

    fun getGenres(): ArrayList<Genre> = genres

    fun getUnlimitedGenres(): ArrayList<Genre> = unlimitedGenres

    fun getBi_GenreList(): ArrayList<Genre> = corporateGenres

    /**
     * The host that shows the genre lists (the older drawer host) hears through this when a
     * retrieve*GenreList answer has arrived (false: no answer, the screen shows its error).
     */
    interface GenresListener {
        fun onGenresUpdated(gotDataFlag: Boolean)
        fun onUnlimitedGenresUpdated(gotDataFlag: Boolean)
    }

    /** Builds the standard (or unlimited) root genres from a categories answer. */
    fun createGenreList(result: JSONObject, isUnlimited: Boolean) =
        fillGenres(result, if (isUnlimited) unlimitedGenres else genres, isUnlimited, false)

    // The categories sit keyed under data.categories (or categories); their order is the keys' sorted order.
    private fun fillGenres(result: JSONObject, list: ArrayList<Genre>, isUnlimited: Boolean, isCorporate: Boolean): Boolean {
        val categories = (result.optJSONObject("data") ?: result).optJSONObject("categories") ?: return false
        list.clear()
        categories.keys().getSortedIterator().forEach { key ->
            categories.optJSONObject(key as String)?.let { list.add(Genre(it.optInt("categoryId"), it, isUnlimited, isCorporate)) }
        }
        return true
    }

    fun retrieveGenreList() = retrieveGenres(APIRequests.V2_GET_CATEGORIES, null, genres, false, false)

    fun retrieveUnlimitedGenreList() = retrieveGenres(APIRequests.V2_GET_UNLIMITED_CATEGORIES, null, unlimitedGenres, true, false)

    /** The company's library: the categories of its book group. */
    fun retrieveCorporateGenreList() = retrieveGenres(APIRequests.V2_GET_CATEGORIES,
        preferencesManager.getStringPreference("PREFERENCE_ACCOUNT_CORPORATE_BOOK_GROUP_ID"), corporateGenres, false, true)

    private fun retrieveGenres(request: APIRequests, bookGroupId: String?, list: ArrayList<Genre>, isUnlimited: Boolean, isCorporate: Boolean) {
        val params = ArrayList<org.apache.http.NameValuePair>()
        if (!bookGroupId.isNullOrEmpty()) params.add(BasicNameValuePair("bookGroupId", bookGroupId))
        APIRequest.connect(request).withPostParameters(params).fire(object : APIWaiter() {
            override fun executionCompleted(requestType: String, response: JSONObject, isCached: Boolean, tag: String) {
                notifyGenres(isUnlimited, fillGenres(response, list, isUnlimited, isCorporate))
            }

            override fun executionError(requestType: String, errorCode: Int) {
                notifyGenres(isUnlimited, false)
            }
        })
    }

    private fun notifyGenres(isUnlimited: Boolean, gotData: Boolean) {
        val host = ContextHolder.getActivity() as? GenresListener ?: return
        if (isUnlimited) host.onUnlimitedGenresUpdated(gotData) else host.onGenresUpdated(gotData)
    }

    /** Whether the app runs under the Robolectric test runner, where incoming messages are not shown. */
    fun isRunningTest(): Boolean = android.os.Build.FINGERPRINT == "robolectric"

    /** Reviews this session has submitted, and their book ids, kept so the review screens show them at once. */
    val reviewInfoArrayList = ArrayList<ReviewInfo>()
    val reviewInfoBookIdArrayList = ArrayList<Int>()

    /**
     * Reads the companion deviceId, which is an empty string until setupDeviceId runs in onCreate.
     */
    override val deviceId_2: String
        get() = Companion.deviceId ?: ""

    // ==================== Private Methods ====================

    private fun setupDeviceId() {
        Companion.deviceId = getDeviceIdUseCase()
    }

    private fun createPreferencesInterface(): PreferencesManager.PreferencesInterface {
        return object : PreferencesManager.PreferencesInterface {
            /**
             * A null object is ignored. Without "subInfo" the account is tagged FREE; otherwise
             * accountStatus is mapped through getAccountType, a null mapping leaves the tags
             * unchanged, and malformed subInfo is only logged.
             */
            override fun onSetTags(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    if (!jsonObject.has("subInfo")) {
                        brazeHelper.setAccountTags(BrazeHelper.AccountType.FREE)
                    } else {
                        try {
                            val accountType = brazeHelper.getAccountType(
                                jsonObject.getJSONObject("subInfo")
                                    .getInt("accountStatus")
                            )
                            if (accountType != null) {
                                brazeHelper.setAccountTags(accountType)
                            }
                        } catch (e: JSONException) {
                            Logger.e(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps depend on order: setupDeviceId must run before postDeviceIdToFirebase, which reads
     * deviceId, and the preferences interface is set before local settings are first loaded.
     */
    override fun onCreate() {
        // Runs before super.onCreate, so it cannot rely on any injected field.
        FlavorConfig.applyBuildSettings()
        // Firebase's init provider has done this already where the host installs providers first; the
        // injected Crashlytics and Analytics need it either way.
        FirebaseApp.initializeApp(this)
        super<Hilt_AudiobooksApp>.onCreate()

        // Register lifecycle observer for app foreground/background tracking
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Set only after injection, so getInstance callers always see a fully injected application
        // once onCreate has begun.
        instance = this
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, false))
        preferencesManager.setPreferencesInterface(createPreferencesInterface())
        preferencesManager.loadLocalSettings(getCustomerId())

        GetFormattedMediaUrlWrapper.instance.initializeProperties(getFormattedMediaUrlUseCase)
        BrazeInAppMessageManager.getInstance().ensureSubscribedToInAppMessageEvents(this)
        ContextHolder.setApplication(this)
        // The player reaches the user's books through ContextHolder.
        ContextHolder.setYourBooksHelperInterface(yourBookHelper)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        MediaPlayerReceiver.setMediaPlayerInterfaceListeners(mediaPlayerListener)

        chatService.initialize()
        setupDeviceId()
        initApp()
        Logger.initialize()
        postDeviceIdToFirebase()

        val config = BrazeConfig.Builder()
            .setIsFirebaseCloudMessagingRegistrationEnabled(true)
            .setFirebaseCloudMessagingSenderIdKey(SENDER_ID)
            .build()
        Braze.configure(this, config)

        // A missing counter counts as 0, so the first launch stores 1 and each later launch adds
        // one.
        val sessionNumber = preferencesManager.getGlobalIntPreference("sessionNumber") ?: 0

        preferencesManager.setGlobalIntPreference("sessionNumber", sessionNumber + 1)

        // Set Firebase Crashlytics user ID if already logged in
        preferencesManager.getStringPreference("customerId")?.let { customerId ->
            firebaseCrashlytics.setUserId(customerId)
        }

        installReferrerHelper.checkReferrer()

        // Subscribes with an empty handler, so push events are received but nothing is done with
        // them here.
        Braze.getInstance(this).subscribeToPushNotificationEvents { brazeBroadcastReceiverThreadEvent -> }

        // Development environments report to the Adjust sandbox, all others to production; the
        // token depends on the flavor.
        val logLevel = if (NetworkConstants.isDevEnv()) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val adjustAppToken = if (flavorConfig.isAudioLibros) "ADJUST_APP_TOKEN_AUDIOLIBROS" else "ADJUST_APP_TOKEN"
        val adjustConfig = AdjustConfig(this, adjustAppToken, logLevel)
        Adjust.initSdk(adjustConfig)

        darkModeHelper.refreshDarkModeOption()
    }

    // DefaultLifecycleObserver methods for app foreground/background tracking
    override fun onStart(owner: LifecycleOwner) {
        // ProcessLifecycleOwner sends this once for the whole process when the first activity
        // starts, not for each activity.
        super.onStart(owner)
        // App came to foreground
        eventTracker.logCrashlytics(CrashlyticsLog.AppForegrounded)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Sent when the last activity stops, so switching between activities does not log a
        // background event.
        super.onStop(owner)
        // App went to background
        eventTracker.logCrashlytics(CrashlyticsLog.AppBackgrounded)
    }

    /**
     * Runs once per install: the global flag is set even when no device id is available, so the
     * property is never sent on a later launch.
     */
    private fun postDeviceIdToFirebase() {
        if (preferencesManager.getGlobalBooleanPreference("deviceSentToFireBase") != true) {
            deviceId_2?.let { firebaseAnalytics.setUserProperty("deviceId", it) }
            preferencesManager.setGlobalBooleanPreference("deviceSentToFireBase", true)
        }
    }

    private fun initApp() {
        TimeConstants.initUTCOffset()

        yourBookHelper.init()
        // The per-customer page size is used when stored, otherwise the integer resource default.
        AppConstants.RESULTS_PER_PAGE = preferencesManager.getIntPreference(
            "resultsPerPage",
            resources.getInteger(R.integer.default_books_per_page)
        )
        // A missing stored code reads as -1, so a first launch always logs an upgrade; e.g. stored
        // 120 and current 121 logs UpgradedFromVersion(120) and stores 121.
        val previousVersionCode = preferencesManager.getGlobalIntPreference("appVersionCode") ?: -1
        if (previousVersionCode < getAppVersionCode()) {
            // App was just installed/updated
            eventTracker.logCrashlytics(CrashlyticsLog.UpgradedFromVersion(previousVersionCode))
            preferencesManager.setGlobalIntPreference("appVersionCode", getAppVersionCode())
        }
        // Registered for the life of the process so that downloads and log uploads resume whenever
        // connectivity comes back.
        registerReceiver(
            connectionTypeReceiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        if (preferencesManager.getBooleanPreference("created_preferences") != true) {
            preferencesManager.setDefaultSettings()
        }
        // Downloads start at launch only for a logged-in customer; the connectivity receiver
        // starts them later whenever the network is reported available.
        if (isLoggedIn) {
            startAudiobooksDownload()
        }

        mediaSessionManager.initMediaSession(mediaSessionCallback)

        registerCarConnectionReceiver()

        castHelper.setUpCastHelper(this)
    }

    /**
     * Start or restart audiobook downloads.
     */
    fun startAudiobooksDownload() {
        // Called from startup, from the connectivity receiver and by outside callers; every
        // collaborator the downloader needs is passed in on each call.
        AudiobookDownloader.startDownload(
            yourBookHelper,
            preferencesManager,
            connectionHelper,
            sendDownloadCompleteUseCase,
            filesManager,
            mediaPlayerController,
            getBookMediaUrlsUseCaseJava
        )
    }

    // Resumes downloads and log uploads when connectivity returns
    private val connectionTypeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // When the broadcast has no connectivity extra, connectionHelper decides; otherwise
        // availability is the inverse of EXTRA_NO_CONNECTIVITY, e.g. an extra of true means
        // offline and nothing is started.
        override fun onReceive(context: Context, intent: Intent) {
            val isNetworkUnavailable = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            val networkAvailable = when {
                !intent.hasExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY) -> connectionHelper.isNetworkAvailable()
                else -> !isNetworkUnavailable
            }

            if (networkAvailable) {
                startAudiobooksDownload()
                playbackLogger.uploadSavedLogs()
            }
        }
    }

    // ==================== ApplicationInterface Method Implementations ====================

    // One loader for every background image, created on first use.
    private val backgroundImageLoader by lazy { ImageLoader.Builder(this).build() }

    /**
     * Loads the image into the view; a null URL or view loads nothing.
     */
    override fun displayBackground(imageURL: String?, backgroundImageView: ImageView?, activity: Activity?) {
        if (imageURL == null || backgroundImageView == null) return
        backgroundImageLoader.enqueue(
            ImageRequest.Builder(activity ?: this).data(imageURL).target(backgroundImageView).build()
        )
    }

    /**
     * Asks whether the user enjoys the app; a yes is followed by the offer to rate it in the
     * store, whose yes opens the app's store page. The server's "showReviewPrompt" flag is cleared
     * first, so the prompt comes once.
     */
    fun twoStepReviewProcess(activity: Activity) {
        preferencesManager.setGlobalBooleanPreference("showReviewPrompt", false)
        ImprovedStyleDialog.createMultipleChoiceDialog(
            activity,
            getString(R.string.review_prompt_enjoying_title),
            null,
            arrayOf(getString(R.string.yes), getString(R.string.no)),
            0
        ) { _, which, _ ->
            if (which == 0) {
                ImprovedStyleDialog.createMultipleChoiceDialog(
                    activity,
                    getString(R.string.review_prompt_rate_message),
                    null,
                    arrayOf(getString(R.string.yes), getString(R.string.not_now)),
                    0
                ) { _, rate, _ ->
                    if (rate == 0) {
                        try {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                        } catch (e: Exception) {
                            Logger.e(e)
                        }
                    }
                    false
                }
            }
            false
        }
    }

    override fun initMediaSession() {
        mediaSessionManager.initMediaSession(mediaSessionCallback)
    }

    /**
     * Delegates to the book helper's cache; the book-length and position setters below ignore a
     * null book.
     */
    override fun getCachedBookLength(bookId: Int): Int = yourBookHelper.getCachedBookLength(bookId)

    override fun cacheBookLength(book: Book) {
        if (book != null) {
            yourBookHelper.cacheBookLength(book)
        }
    }

    override fun getCachedBookPosition(bookId: Int): Int = yourBookHelper.getCachedBookPosition(bookId)

    override fun cacheCurrentBookPosition(book: Book, positionSeconds: Int) {
        if (book != null) {
            yourBookHelper.cacheCurrentBookPosition(book, positionSeconds)
        }
    }

    /**
     * Hides the player only when the current activity hosts one; otherwise nothing happens.
     */
    override fun hidePlayer() {
        if (ContextHolder.getActivity() is PlayerHostListener) {
            (ContextHolder.getActivity() as PlayerHostListener).hidePlayer()
        }
    }

    /**
     * Returns an empty string when the package info cannot be read.
     */
    override val appVersion: String
        get() {
            var version = ""
            try {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                version = pInfo.versionName ?: ""
            } catch (e: Exception) {
                Logger.e(e)
            }
            return version
        }

    /**
     * Returns 0 when the package info cannot be read, which still exceeds the -1 used for a
     * missing stored code in initApp.
     */
    private fun getAppVersionCode(): Int {
        var versionCode = 0
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versionCode = pInfo.versionCode
        } catch (e: Exception) {
            Logger.e(e)
        }
        return versionCode
    }

    override val notificationLaunchActivity: Class<*>
        get() = MainActivity::class.java

    /**
     * A customer id that is null or empty both mean logged out.
     */
    override val isLoggedIn: Boolean
        get() = getCustomerId() != null && getCustomerId() != ""

    /** Base url of the cover images, as the last G1 list answer gave it ("imageBaseURL"). */
    var imageBaseUrl: String = ""

    /** The string resource of this name, formatted with args. */
    fun getString(name: String, vararg args: Any?): String =
        getString(resources.getIdentifier(name, "string", packageName), *args)

    /**
     * A book already in the library gives true without being added again;
     * otherwise the result of addBook is returned.
     */
    override fun addToLibrary(book: Book): Boolean {
        return if (yourBookHelper.isInYourBooks(book)) true else yourBookHelper.addBook(book)
    }

    companion object {
        const val APP_TOO_MANY_BOOKS: Int = 4
        var SENDER_ID: String = "FCM_SENDER_ID"
        /**
         * Shared static device id, written by setupDeviceId and read through getDeviceId_2.
         */
        var deviceId: String? = ""

        const val ACTION_MEDIA_STATUS_CAR = "com.google.android.gms.car.media.STATUS"
        const val MEDIA_CONNECTION_STATUS = "media_connection_status"
        const val MEDIA_CONNECTED = "media_connected"
        private const val TAG: String = "AudiobooksApp"

        // Singleton instance, set in onCreate; Kotlin reads AudiobooksApp.instance, Java getInstance().
        @get:JvmName("instance")
        lateinit var instance: AudiobooksApp
            private set

        @JvmStatic
        fun getInstance(): AudiobooksApp = instance

        /** Set once the older splash screen has shown in this process, so it is not shown again. */
        @JvmField
        var splashShown: Boolean = false

        /** Whether s reads as a whole number (a menu title that is a book count, say). */
        @JvmStatic
        fun isInteger(s: String?): Boolean = s?.toIntOrNull() != null

        /** The string resource of this name. */
        @JvmStatic
        fun getStringFromIdentifier(name: String): String = instance.getString(name)

        /** Set by getSettingsFromServerJLR once the startup call has answered; the older splash waits for it. */
        @JvmField
        @Volatile
        var V2_STARTUP_COMPLETED: Boolean = false

        /** Whether that startup call succeeded. */
        @JvmField
        @Volatile
        var V2_STARTUP_SUCCESS: Boolean = false

        /** What the player last played, stored under "lastPlayedItemType": "book" or "episode". */
        private const val LAST_PLAYED_ITEM_TYPE = "lastPlayedItemType"
        private const val PLAYER_ITEM_TYPE_BOOK = "book"
        private const val PLAYER_ITEM_TYPE_EPISODE = "episode"

        /**
         * The app-level player mode of the older screens: podcast mode once the podcast player has
         * played an episode (it stores "episode"), book mode again once a book is set in the player
         * (mediaPlayerListener stores "book"); nothing played yet is book mode.
         */
        @JvmStatic
        fun isInPodcastMode(): Boolean {
            val type = PreferencesManager.getInstance()?.getStringPreference(LAST_PLAYED_ITEM_TYPE) ?: return false
            return type != PLAYER_ITEM_TYPE_BOOK
        }

        /**
         * Whether the device declares the system feature [feature] (e.g. PackageManager.FEATURE_TELEPHONY).
         */
        @JvmStatic
        fun isFeatureAvailable(context: Context, feature: String): Boolean =
            context.packageManager.systemAvailableFeatures.any { it.name == feature }

        // ==================== Old application API of the G1 files ====================
        // The oldest generation's top-level files (com/lanvedex/androidapp/*.java) were written
        // against an older Application of this name; these are the members they call, resting on
        // the current code.

        /**
         * The backend environment in use as the G1 files read it; it follows
         * NetworkConstants.CURRENT_ENVIRONMENT whenever that changes.
         */
        @JvmField
        val CURRENT_ENVIRONMENT = Environment()

        /**
         * The brand whose layouts and images the G1 files use: the one named like the build's
         * flavour (com.lanvedex.androidapp.app.BuildConfig.FLAVOR), else the Audiobooks brand.
         */
        @JvmField
        val CURRENT_BRAND: BrandsEnum = BrandsEnum.values().firstOrNull {
            (it as Enum<*>).name.equals(com.lanvedex.androidapp.app.BuildConfig.FLAVOR, ignoreCase = true)
        } ?: BrandsEnum.AUDIOBOOKS
    }

    /** View of NetworkConstants' current environment with the old environment's members. */
    class Environment {
        /** The web sign-up page of the environment. */
        val urlSignup: String
            get() = NetworkConstants.CURRENT_ENVIRONMENT.secureBaseDomain + "/signup"
    }

    /**
     * isCarConnected becomes true only when the status extra equals MEDIA_CONNECTED; a missing
     * extra or any other value sets it to false.
     */
    private fun registerCarConnectionReceiver() {
        val filter = IntentFilter(ACTION_MEDIA_STATUS_CAR)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                val status = intent.getStringExtra(MEDIA_CONNECTION_STATUS)
                isCarConnected = MEDIA_CONNECTED == status
            }
        }
        carConnectionReceiver = receiver

        // Registered as exported because the car media status broadcast is sent by another app,
        // not by this one.
        ContextCompat.registerReceiver(this, receiver, filter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Registered with MediaPlayerReceiver in onCreate; player callbacks pass through here into the
     * library, bookmark and analytics helpers.
     */
    private val mediaPlayerListener: MediaPlayerInterface = object : MediaPlayerListener(TAG) {
        override fun preparingFullBook(book: Book?) {
            // Preparing a full book adds it to the customer's books.
            yourBookHelper.addBook(book)
        }

        override fun settingCurrentBook(book: Book) {
            // A book in the player ends the older screens' podcast mode (isInPodcastMode).
            preferencesManager.setStringPreference(LAST_PLAYED_ITEM_TYPE, PLAYER_ITEM_TYPE_BOOK)
            // The interaction timestamp is refreshed only for books the customer has already
            // listened to.
            if (bookHelper.getHasListened(book)) {
                yourBookHelper.addBookInteractionTimeStamp(book.id)
            }
        }

        override fun savingBookmark(book: Book?, bookmark: Int) {
            yourBookHelper.storeBookPlaybackPositionToPreferences(book, bookmark)
        }

        override fun onPlayerError(bookId: Int?, currentLocalFile: String, networkStatus: String, playerError: String) {
            // Track player error
            eventTracker.sendPlayerErrorEvent(
                bookId ?: 0,
                currentLocalFile,
                networkStatus,
                playerError,
                "ExoPlayer"
            )
        }
    }
}
