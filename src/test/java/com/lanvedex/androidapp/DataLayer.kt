/*
 * The data layer as the app's Hilt modules make it, against the backend replacement in this JVM. The code
 * reaches the application through AudiobooksApp.getInstance(): an AudiobooksApp that is not started (no
 * onCreate, no Hilt) is put there, on the test application's context, with the members the code reads.
 */
package com.lanvedex.androidapp

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvedex.androidapp.asynctasks.AudiobookDownloader
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase
import com.lanvedex.base.ContextHolder
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.helpers.CorporateAccountHelper
import com.lanvedex.base.helpers.MessageHandler
import com.lanvedex.base.model.Book
import com.lanvedex.base.modules.NetworkModule
import com.lanvedex.base.modules.SingletonModule
import com.lanvedex.base.network.APIVolleyRequest
import com.lanvedex.base.network.ConnectionHelper
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.repository.ResponseCacheRepository
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import com.lanvedex.base.utils.FilesManager
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase
import com.lanvedex.base.usecase.GetTextDurationUseCase
import com.lanvedex.base.usecase.SendAppEventLogUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.BookReviewManager
import com.lanvedex.base.utils.CustomSeekUtil
import com.lanvedex.base.utils.PlaybackLogger
import com.lanvedex.iap.BillingHelper
import com.lanvedex.iap.SubscriptionProductRepositoryImpl
import com.lanvedex.log.Logger
import com.lanvedex.mediaplayer.di.PlaybackModule
import com.lanvedex.mediaplayer.utils.CastHelper
import com.lanvedex.mediaplayer.utils.MediaSessionManager
import com.lanvedex.stubs.backend.BackendServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The application of these tests: Firebase as the app's merged manifest declares it (Crashlytics). */
class DataTestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Crashlytics hands an uncaught exception on to this handler (without one it ends the JVM).
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> uncaught += "${thread.name}: ${e.stackTraceToString().take(1500)}" }
        // Firebase, and with it Crashlytics, starts only after the handler above is set, so that
        // handler is the one Crashlytics passes exceptions on to.
        startFirebase(this)
    }
}

/** Firebase as the app's merged manifest declares it (these test applications lack the library manifests). */
fun startFirebase(app: Application) {
    // Registers Firebase's component discovery service in Robolectric's package manager with one
    // metadata entry per registrar. Each key is the components prefix followed by the registrar's
    // full class name, so discovery finds Crashlytics, installations, sessions, transport and
    // common-ktx.
    shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
        packageName = app.packageName
        name = "com.google.firebase.components.ComponentDiscoveryService"
        metaData = Bundle().apply {
            listOf("crashlytics.CrashlyticsRegistrar", "installations.FirebaseInstallationsRegistrar",
                "sessions.FirebaseSessionsRegistrar", "datatransport.TransportRegistrar", "FirebaseCommonKtxRegistrar")
                .forEach { putString("com.google.firebase.components:com.google.firebase.$it", "com.google.firebase.components.ComponentRegistrar") }
        }
    })
    // The getApps check means a second call finds the default app and skips initializeApp, which
    // rejects a second default app.
    if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder()
        .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("audiobooks").build())
}

/** What ended a thread of the code under test (the app would have crashed). */
val uncaught: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

/**
 * Builds, for one test, the objects the app's modules provide, and must be ended with stop().
 * Plain members are built in declaration order. Lazy members are built on first use, after init
 * has assigned client, because retrofit and everything built on it need client.
 */
class DataLayer {
    // Started as soon as the object is constructed. init writes its apiBase into the global
    // environment.
    val server: BackendServer = BackendServer.start(0, 0).trustInThisJvm()
    val context: Application = ApplicationProvider.getApplicationContext()
    val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    // Takes lambdas rather than values, because prefs is declared below and itself needs
    // accountHelper. The lambdas read prefs only when called, after construction has finished,
    // which breaks the cycle.
    val accountHelper: AccountHelper = AccountHelper({ prefs }, { CorporateAccountHelper(prefs) })
    // Local settings are loaded at once, so settings reads work before any login reloads them
    // under a customer id.
    val prefs: PreferencesManager = SingletonModule().providePreferencesManager(context, accountHelper, analytics)
        .apply { loadLocalSettings("") }
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val connectionHelper = ConnectionHelper(connectivity)
    val net = NetworkModule()
    val gson = net.provideGson()
    /** The book/downloaded replies the app's client receives. */
    val downloadReports = mutableListOf<String>()
    val client: OkHttpClient
    // Lazy, because client is assigned only in init, which runs after the property initializers
    // above.
    val retrofit by lazy { net.provideRetrofit(client, net.provideGsonConverterFactory(gson)) }
    // The SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val eventTracker by lazy {
        SingletonModule().provideEventTracker(SendAppEventLogUseCase(net.provideLogService(retrofit), Logger, gson,
            AppUtils(context, Logger), Dispatchers.IO), analytics, scope)
    }
    val bookService by lazy { net.provideBookService(retrofit) }
    val filesManager = SingletonModule().provideFilesManager(context)
    val database = DatabaseHandler(context)
    val bookHelper by lazy { BookHelper(context, prefs, GetTextDurationUseCase()) }
    val castHelper by lazy { CastHelper(bookHelper, eventTracker) }
    val bookmarkHelper by lazy { BookmarkHelper(prefs, net.provideBookmarkService(retrofit), FeatureCheck(prefs)) }
    val customSeekUtil by lazy { CustomSeekUtil(prefs) }
    val mediaSessionManager by lazy { MediaSessionManager(bookHelper, customSeekUtil, context) }
    val controller by lazy {
        PlaybackModule.provideMediaPlayerController(prefs, bookmarkHelper, PlaybackLogger(prefs), customSeekUtil,
            castHelper, bookHelper, eventTracker, connectionHelper, filesManager)
    }
    val subscriptions by lazy { SubscriptionProductRepositoryImpl(gson, Logger) }
    val billingHelper by lazy { BillingHelper(context, subscriptions, FeatureCheck(prefs), Logger, scope, Dispatchers.IO) }
    // With Dispatchers.Unconfined, repository work runs on the caller's thread until its first
    // suspension.
    val customers by lazy { CustomerRepository(net.provideCustomerService(retrofit), prefs, Dispatchers.Unconfined) }
    val libraries by lazy {
        LibraryRepository(net.provideLibraryService(retrofit),
            ResponseCacheRepository(SingletonModule().providePreferencesDataStore(context), prefs), gson, Dispatchers.Unconfined)
    }
    val sendDownloadComplete by lazy { SendDownloadCompleteUseCase(bookService, scope) }
    val mediaUrls by lazy { GetBookMediaUrlsUseCaseJava(bookService) }
    // Gathers most of the members above. First access builds the chain of lazy members it needs,
    // including controller and billingHelper.
    val yourBooks by lazy {
        YourBookHelper(prefs, billingHelper, bookmarkHelper, bookHelper, accountHelper, eventTracker, connectionHelper,
            GetFormattedMediaUrlUseCase(FirebaseCrashlytics.getInstance(), prefs, connectionHelper, eventTracker),
            sendDownloadComplete, mediaSessionManager, filesManager, database, controller, mediaUrls)
    }
    // Created with its constructor only. init attaches a context and sets the members the code
    // reads.
    val app = AudiobooksApp()

    init {
        // baseApi is global, so each new DataLayer points the whole JVM at its own server.
        NetworkConstants.CURRENT_ENVIRONMENT.baseApi = server.apiBase()
        // FilesManager is made once per JVM; its folder is made on the first start, as the app's first start does.
        java.io.File(context.filesDir, FilesManager.KEY_BASE_WORKING_FOLDER).mkdirs()
        // uncaught is one list for the whole JVM. Clearing it here keeps an earlier test's crashes
        // out of this test's failure messages.
        uncaught.clear()
        connect(NetworkCapabilities.TRANSPORT_WIFI)
        // The module's client is rebuilt with one more interceptor, added after the module's own,
        // so requests go through the app's stack plus this capture step.
        client = net.provideOkHttpClient(net.providePostParamInterceptor(prefs),
            net.provideNetworkConnectionInterceptor(connectionHelper), net.provideLoggingInterceptor(prefs, Logger),
            net.provideAppHeadersInterceptor(), net.provideCustomerAppMessageInterceptor(gson, Logger, MessageHandler())
        ).newBuilder().addInterceptor { chain ->
            chain.proceed(chain.request()).also {
                // peekBody copies up to 1 shl 16 = 65,536 bytes without consuming the body, so the
                // app's own code still reads the whole reply.
                if ("book/downloaded" in chain.request().url.encodedPath) synchronized(downloadReports) { downloadReports += it.peekBody(1 shl 16).string() }
            }
        }.build()
        // attachBaseContext is protected on ContextWrapper. Calling it through reflection gives
        // the unstarted app the test application's context as its base.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(app, context)
        // Sets the static field that AudiobooksApp.getInstance() returns.
        AudiobooksApp::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, app)
        app.preferencesManager = prefs
        app.customerRepository = customers
        app.libraryRepository = libraries
        app.mediaPlayerController = controller
        app.yourBookHelper = yourBooks
        app.connectionHelper = connectionHelper
        app.bookReviewManager = BookReviewManager()
        ContextHolder.setApplication(app)
        // DatabaseHandler.getInstance() is static: the handler of this test's database.
        DatabaseHandler::class.java.getDeclaredField("currentInstance").apply { isAccessible = true }.set(null, database)
        ContextHolder.setYourBooksHelperInterface(yourBooks)
        // A static field, read by code that has no instance to pass preferences through.
        APIVolleyRequest.preferencesManager = prefs
    }

    // Builds capabilities with INTERNET and VALIDATED plus one transport and sets them on the
    // active network. A later call replaces the earlier capabilities; onMobileData switches away
    // from Wi-Fi this way.
    private fun connect(transport: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun onMobileData() = connect(NetworkCapabilities.TRANSPORT_CELLULAR)

    // Runs the suspending login call on the test thread. data!! throws if the reply has no data.
    fun login() = runBlocking {
        net.provideAuthService(retrofit).login("ana@example.com", "listen123", "device-1", "phone", "1.0", "14", 0)
    }.data!!

    // Fetches the book's details from the server and wraps them in a Book. data!! throws if the
    // server returns no details.
    fun book(id: Int): Book = runBlocking { bookService.getBookDetails(id) }.data!!
        .let { Book(it, false, false) }

    /** Turns the main looper (Volley, handlers and the downloader report there) until [done]. */
    fun idleUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
        // Runs seconds × 20 rounds; the default of 30 gives 600. Each round moves the main
        // looper's clock 50 ms and sleeps 50 ms of real time, so background threads make progress
        // too. After the last round, done() is checked once more.
        repeat(seconds * 20) {
            if (done()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        return done()
    }

    /** Runs [block] as a screen's coroutine does: on the main thread, which turns until it ends. */
    fun <T> onMain(block: suspend () -> T): T {
        // A coroutine on Dispatchers.Main runs only while the main looper is turned, so idleUntil
        // drives it. check fails after 60 seconds, and await rethrows any exception from block.
        val job = CoroutineScope(Dispatchers.Main).async { block() }
        check(idleUntil(60) { job.isCompleted })
        return runBlocking { job.await() }
    }

    /** The downloader's slot is static: a stopped one frees it when its pending step runs. */
    fun stop() {
        // The order matters: stop the downloads, wait up to 10 seconds for the active thread to
        // end, then move the main looper 7 seconds so the stopped downloader's pending step frees
        // the static slot. Only then does the server stop.
        AudiobookDownloader.stopAllDownloads()
        idleUntil(10) { AudiobookDownloader.getActiveDownloader()?.isAlive != true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        server.stop()
    }
}

/** A book as book/details sends it; the local library reloads ids of four digits and more. */
fun localBook(id: Int, free: Boolean = false, title: String = "Book $id") = Book(JSONObject(listOf("durationReadable", "author",
    "narrator", "publicationDateLong", "publicationDateShort", "coverUrl", "thumbnailUrl", "mediaUrl", "downloadUrl")
    .associateWith { "" } + listOf("authorArray", "authorLinks", "narratorArray", "narratorLinks", "productCategoryIds")
    .associateWith { listOf<Any>() } + mapOf("bookId" to id, "title" to title, "duration" to 180, "lastPlayed" to 0,
    "abridged" to "0", "isPurchased" to "1", "isActiveUnlimited" to "0", "isFreeBook" to if (free) 1 else 0,
    "authors" to mapOf<String, Any>(), "narrators" to mapOf<String, Any>())))
