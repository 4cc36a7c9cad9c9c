package com.lanvedex.androidapp.jobs.purchases

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.MainActivityMainState
import com.lanvedex.androidapp.core.MainViewModel
import com.lanvedex.iap.BillingHelper
import com.lanvedex.stubs.backend.BackendServer
import kotlinx.coroutines.flow.MutableSharedFlow
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app as its host starts it (AudiobooksApp, then MainActivity from the launcher) against the
 * backend replacement, with the few things a user does: follow a link, log in on the login screen,
 * tap a text. The Play store's stand-in answers unpaid; [paid] is the test's own paid answer.
 */
class PurchaseJobsApp(private val server: BackendServer, private val compose: ComposeTestRule) {
    companion object {
        /** One backend replacement for every class here: the app reads its address once per JVM. */
        val server: BackendServer by lazy {
            BackendServer.start(0, 0).trustInThisJvm().also { server ->
                System.setProperty(BackendServer.APP_PROPERTY, server.baseUrl())
                // The JDK's TLS classes are set up once per JVM; set up here, on the test thread, they do not fail
                // later inside a Firebase background thread of the sandbox (whose crash handler ends the JVM).
                runCatching { (java.net.URL(server.secureBaseUrl() + "/media/sample/101.wav").openConnection() as javax.net.ssl.HttpsURLConnection)
                    .apply { requestMethod = "HEAD" }.responseCode }
            }
        }
    }

    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun start(): MainActivity {
        val context: Context = ApplicationProvider.getApplicationContext()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // Crashlytics' handler ends the JVM on a background thread's crash: print the crash instead.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("UNCAUGHT in " + t.name); e.printStackTrace(System.out) }
        await("the main screen") { activity.mainViewModel.mainState.value is MainActivityMainState.Main }
        return activity
    }

    /** Turns the main looper until [done] holds (the app's network runs on background threads). */
    fun await(what: String, seconds: Int = 15, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; on screen: ${screen()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun link(path: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("listenapp://open/$path")))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Logs in on the app's login screen, as a user does. */
    fun login(email: String, password: String) {
        link("m-signin")
        tap("Email")
        await("the login form") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(email)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        compose.onAllNodes(hasText(activity.getString(com.lanvedex.androidapp.app.R.string.login)) and hasClickAction())[0].performClick()
        await("the login") { AudiobooksApp.getInstance().isLoggedIn && !prefToken().isNullOrEmpty() }
    }

    fun prefToken(): String? = activity.preferencesManager.getStringPreference("token")

    /** Taps the first shown text: in a dialog, in the views, or in a Compose screen. */
    fun tap(text: String) {
        await("'$text'") { findView(text) != null || composeHas(text) }
        val view = findView(text)
        if (view != null) {
            var v: View? = view
            while (v != null && !v.isClickable) v = v.parent as? View
            (v ?: view).performClick()
        } else {
            compose.onAllNodesWithText(text, ignoreCase = true)[0].performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun shows(text: String): Boolean = findView(text) != null || composeHas(text)

    private fun composeHas(text: String): Boolean = try {
        compose.onAllNodes(hasText(text, substring = true, ignoreCase = true)).fetchSemanticsNodes().isNotEmpty()
    } catch (e: Throwable) {
        false
    }

    private fun roots(): List<View> {
        val dialogs = ShadowDialog.getShownDialogs().filter { (it as Dialog).isShowing }.map { it.window!!.decorView }
        return dialogs.reversed() + activity.window.decorView
    }

    private fun findView(text: String): View? = roots().firstNotNullOfOrNull { find(it, text) }

    private fun find(v: View, text: String): View? {
        if (!v.isShown) return null
        if (v is TextView && v.text.toString().contains(text, ignoreCase = true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }

    fun screen(): String {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots().forEach(::walk)
        val composeTexts = try {
            compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
                fun texts(n: androidx.compose.ui.semantics.SemanticsNode): List<String> =
                    (if (n.config.contains(androidx.compose.ui.semantics.SemanticsProperties.Text)) n.config[androidx.compose.ui.semantics.SemanticsProperties.Text].map { it.text } else emptyList()) +
                        n.children.flatMap { texts(it) }
                texts(root)
            }
        } catch (e: Throwable) {
            listOf("(compose: $e)")
        }
        return "views=$out compose=$composeTexts fragments=${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }}"
    }

    /** The backend replacement's answer to the logged-in app's session. */
    fun backend(path: String, vararg fields: Pair<String, Any>): JsonObject {
        val body = (fields.toList() + ("token" to (prefToken() ?: "")))
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val conn = URL(server.apiBase() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { it.write(body.toByteArray()) }
        return conn.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }

}
