/*
 * What the playback job tests share: the backend replacement in this JVM, a login as the app's login
 * screen finishes it (the server's reply handed to AudiobooksApp.setAuthenticationToken), the launcher
 * start of MainActivity, and the player service started from the intent the app sends for it.
 */
package com.lanvedex.androidapp.jobs.playback

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.base.model.Book
import com.lanvedex.mediaplayer.services.MediaPlayerService
import com.lanvedex.stubs.backend.BackendServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.time.Duration

object PlaybackJobs {
    lateinit var server: BackendServer
    private val http = OkHttpClient()

    /** An exception on a background thread is printed and kept, instead of ending the test JVM (Crashlytics' handler chain). */
    var uncaught: Throwable? = null
    fun catchUncaught(name: String) {
        println("=== $name")
        uncaught = null
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("UNCAUGHT in ${t.name}"); e.printStackTrace(System.out); uncaught = e }
    }

    fun startBackend() {
        server = BackendServer.start(0, 0).trustInThisJvm()
        System.setProperty(BackendServer.APP_PROPERTY, server.baseUrl())
        // The JDK's TLS classes are set up once per JVM; set up here, on the test thread, they do not fail
        // later inside a Firebase background thread of the sandbox (ExceptionInInitializerError in SignatureScheme).
        runCatching { (java.net.URL(server.secureBaseUrl() + "/media/sample/101.wav").openConnection() as javax.net.ssl.HttpsURLConnection)
            .apply { requestMethod = "HEAD" }.responseCode }
    }

    val app: AudiobooksApp get() = ApplicationProvider.getApplicationContext()

    /** A call to the backend replacement as the app makes it (form fields, the session token). */
    fun api(path: String, vararg fields: Pair<String, String>): JSONObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        return http.newCall(Request.Builder().url(server.apiBase() + path).post(form).build()).execute()
            .use { JSONObject(it.body!!.string()) }
    }

    var token = ""

    /** Logs in as the login screen does once the server accepts the account. */
    fun login(email: String = "ana@example.com", password: String = "listen123") {
        val data = api("authenticate/login", "emailAddress" to email, "password" to password).getJSONObject("data")
        token = data.getJSONObject("tokenInformation").getString("token")
        app.setAuthenticationToken(data.getString("customerId"), token, data.getInt("creditCustomer"),
            data.optString("loginMessage"), data.optString("firstName"), data.optString("emailAddress"))
    }

    /** The book as book/details sends it to this customer. */
    fun book(id: Int): Book = Book(api("book/details/$id", "token" to token).getJSONObject("data"))

    /** The device is on Wi-Fi (or mobile data) with a validated connection. */
    fun connect(transport: Int = NetworkCapabilities.TRANSPORT_WIFI) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .forEach { shadowOf(capabilities).addCapability(it) }
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Visible texts of a window, views and Compose nodes alike (Compose through its semantics). */
    fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!v.isShown) return out
        if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Taps the view showing [text] (or its nearest clickable parent), as a finger does. */
    fun clickText(root: View, text: String) {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var v: View = find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The launcher starts the app's first screen. */
    fun launch(): MainActivity {
        connect()
        return launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    }

    lateinit var activityController: ActivityController<MainActivity>

    fun launch(intent: Intent): MainActivity {
        activityController = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = activityController.get()
        idleFor(3000)
        return activity
    }

    fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10)
        }
    }

    fun idleUntil(seconds: Int = 15, what: () -> String = { "" }, done: () -> Boolean) {
        repeat(seconds * 20) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(40)
        }
        if (!done()) fail("timed out: ${what()}")
    }

    private var service: ServiceController<MediaPlayerService>? = null

    /** The system starts the player service the app asked for (startForegroundService) and delivers its intent. */
    fun startedPlayer(seconds: Int = 15): MediaPlayerService {
        var start: Intent? = null
        idleUntil(seconds, { "no start of MediaPlayerService" }) {
            start = generateSequence { shadowOf(app).nextStartedService }
                .firstOrNull { it.component?.className == MediaPlayerService::class.java.name }
            start != null
        }
        service = if (service == null || MediaPlayerService.getInstance() == null)
            Robolectric.buildService(MediaPlayerService::class.java, start).create()
        else service!!.withIntent(start)
        service!!.startCommand(0, 1)
        return service!!.get()
    }

    fun stopPlayer() {
        MediaPlayerService.stopPlayer(true, true, true)
        service?.destroy()
        service = null
    }
}
