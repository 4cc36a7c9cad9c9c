/*
 * The application the player's tests run in, standing where AudiobooksApp stands in the app: the
 * ApplicationInterface and YourBooksHelperInterface the player reaches through ContextHolder, and
 * the Hilt holder whose service component injects MediaPlayerService. The collaborators are the
 * app's own classes, made as its modules make them; the controller comes from PlaybackModule.
 */
package com.lanvedex.mediaplayer.services

import com.lanvedex.androidapp.features.widgets.WidgetProvider
import com.lanvedex.androidapp.startFirebase
import com.lanvedex.androidapp.features.widgets.WidgetProvider_GeneratedInjector
import android.app.Activity
import android.app.Application
import android.app.Service
import android.net.ConnectivityManager
import android.widget.ImageView
import com.google.firebase.analytics.FirebaseAnalytics
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.helpers.CorporateAccountHelper
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.interfaces.YourBooksHelperInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.PlayBackLog
import com.lanvedex.base.modules.NetworkModule
import com.lanvedex.base.modules.SingletonModule
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetTextDurationUseCase
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.mediaplayer.di.PlaybackModule
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.lanvedex.mediaplayer.utils.VolumeBooster
import com.lanvedex.mediaplayer.utils.WazeHelper
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import retrofit2.Retrofit
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acting as GeneratedComponentManager lets the Hilt-injected classes here, the service and the
 * widget, get their fields from generatedComponent below.
 */
class PlayerTestApp : Application(), ApplicationInterface, YourBooksHelperInterface, GeneratedComponentManager<Any> {

    /**
     * Holds the book ids added through addToLibrary, and isInYourBooks reads the same set.
     */
    val library = mutableSetOf<Int>()
    /**
     * Holds the last cached position per book id, written by cacheCurrentBookPosition. A book
     * never cached reads as 0.
     */
    private val positions = HashMap<Int, Int>()

    /**
     * Assigned in onCreate. prefs reads it on first use, so prefs and everything built on it must
     * not be touched before onCreate has run.
     */
    lateinit var analytics: FirebaseAnalytics
    val prefs: PreferencesManager by lazy {
        // AccountHelper receives prefs as lambdas because the value is not yet assigned while this
        // initializer runs. loadLocalSettings runs once, when the lazy value is first made.
        SingletonModule().providePreferencesManager(this,
            AccountHelper({ prefs }, { CorporateAccountHelper(prefs) }), analytics).apply { loadLocalSettings(null) }
    }
    val eventTracker: EventTracker by lazy { EventTracker.getInstance() }
    val connectionHelper by lazy { ConnectionHelper(getSystemService(ConnectivityManager::class.java)!!) }
    val bookHelper by lazy { BookHelper(this, prefs, GetTextDurationUseCase()) }
    val customSeekUtil by lazy { CustomSeekUtil(prefs) }
    val castHelper by lazy { CastHelper(bookHelper, eventTracker) }
    /**
     * Made through SingletonModule, as the app's graph makes it. MediaPlayerServiceTest forces it
     * before it writes a download.
     */
    val filesManager by lazy { SingletonModule().provideFilesManager(this) }
    val mediaSessionManager by lazy { MediaSessionManager(bookHelper, customSeekUtil, this) }
    /**
     * Built on first use and pulls in prefs, so it needs analytics from onCreate.
     */
    val controller by lazy {
        // The bookmark service is a Retrofit client on a local base URL, so bookmark calls made
        // during tests stay on the machine.
        val bookmarkService = NetworkModule().provideBookmarkService(Retrofit.Builder().baseUrl("http://localhost/").build())
        PlaybackModule.provideMediaPlayerController(prefs, BookmarkHelper(prefs, bookmarkService, FeatureCheck(prefs)),
            PlaybackLogger(prefs), customSeekUtil, castHelper, bookHelper, eventTracker, connectionHelper, filesManager)
    }

    override fun onCreate() {
        super.onCreate()
        // Registered first, so player code that reaches the application through ContextHolder
        // finds this instance.
        ContextHolder.setApplication(this)
        ContextHolder.setYourBooksHelperInterface(this)
        startFirebase(this) // the player logs to Crashlytics
        analytics = FirebaseAnalytics.getInstance(this)
        eventTracker.firebaseAnalytics = analytics
    }

    /** What Hilt's generated component does for MediaPlayerService: its @Inject fields. */
    private val serviceComponent = object : ServiceComponent, MediaPlayerService_GeneratedInjector {
        override fun injectMediaPlayerService(service: MediaPlayerService) {
            service.mediaSessionManager = mediaSessionManager
            service.preferencesManager = prefs
            service.filesManager = filesManager
            // AccountHelper and the two helpers after eccentric  bookHelper lines are made fresh
            // per injection. Every other field is one of the app-wide lazy instances.
            service.accountHelper = AccountHelper({ prefs }, { CorporateAccountHelper(prefs) })
            service.firebaseAnalytics = analytics
            service.bookHelper = bookHelper
            service.connectionHelper = connectionHelper
            service.customSeekUtil = customSeekUtil
            service.eventTracker = eventTracker
            service.wazeHelper = WazeHelper(prefs, eventTracker)
            service.volumeBooster = VolumeBooster(prefs)
            service.castHelper = castHelper
        }
    }

    /**
     * A new object on each call answers both lookups. It supplies the service component manager
     * with a ServiceComponentBuilder and injects the widget.
     */
    override fun generatedComponent(): Any = object : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        WidgetProvider_GeneratedInjector {
        override fun serviceComponentBuilder() = object : ServiceComponentBuilder {
            // The builder ignores which service it is given, and build returns the single
            // serviceComponent.
            override fun service(service: Service) = this
            override fun build(): ServiceComponent = serviceComponent
        }

        // The manifest's widget hears the player's broadcasts.
        override fun injectWidgetProvider(widgetProvider: WidgetProvider) {
            widgetProvider.bookHelper = bookHelper
            widgetProvider.customSeekUtil = customSeekUtil
            widgetProvider.eventTracker = eventTracker
        }
    }

    // ApplicationInterface: the library and the position cache the player keeps through the app.
    override val notificationLaunchActivity: Class<*> = Activity::class.java
    override fun initMediaSession() { mediaSessionManager.initMediaSession(null) }
    /**
     * Reports success every time. A book added twice appears once in the set.
     */
    override fun addToLibrary(b: Book): Boolean { library.add(b.id); return true }
    override fun cacheCurrentBookPosition(book: Book, position: Int) { positions[book.id] = position }
    override fun cacheBookLength(book: Book) {}
    /**
     * Unknown books start at 0, while getCachedBookLength answers -1 for every book and
     * cacheBookLength stores nothing.
     */
    override fun getCachedBookPosition(bookId: Int): Int = positions[bookId] ?: 0
    override fun getCachedBookLength(bookId: Int): Int = -1
    override val isLoggedIn = false
    override val isUnlimitedCustomerOldABC = false
    override fun setVolumeBoost(amplification: Float) {}
    override fun displayBackground(imageURL: String?, backgroundImageView: ImageView?, activity: Activity?) {}
    override fun hidePlayer() {}
    override fun addPlaybackLog(playBackLog: PlayBackLog) {}
    /**
     * Returns a new empty list on each call. addPlaybackLog keeps nothing, so there are never logs
     * to return.
     */
    override fun getPlaybackLogsBefore(currentTime: Long) = CopyOnWriteArrayList<PlayBackLog>()
    override fun removePlaybackLogsBefore(currentTime: Long) {}
    override fun refreshWishlists(sync: Boolean) {}
    override val isWishlistsRefreshNeeded = false
    override val appVersion = "10.0.0"
    override val deviceId_2 = "test-device"
    override fun loadReviewInfoFromJSON(data: String) {}
    override fun shouldTalkbackForSpotlights() = false

    // YourBooksHelperInterface: nothing has been listened to yet.
    override fun addBook(book: Book?) = true
    override fun sortYourBooksListWithInteractionTime() {}
    override fun addBookInteractionTimeStamp(bookId: Int) {}
    override fun getBookInteractionTimeStamp(bookId: Int) = 0L
    /**
     * A null book looks up a null id, which a set of Ints never holds, so the answer is false.
     */
    override fun isInYourBooks(book: Book?) = library.contains(book?.id)
    override fun isInListenHistory(book: Book?) = false
}
