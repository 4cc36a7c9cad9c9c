package com.lanvedex.androidapp.jobs

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.MainActivityMainState
import com.lanvedex.androidapp.features.auth.login.LoginViewModel
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.stubs.backend.BackendServer
import kotlinx.coroutines.launch
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app as a user drives it from the launcher, against the backend replacement in this JVM: what the
 * job tests of every area share (each job test class runs in a JVM of its own: the app reads the backend's
 * address once per JVM).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppJobs {
    companion object {
        lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            Thread.setDefaultUncaughtExceptionHandler(printer)
            server = BackendServer.start(0, 0).trustInThisJvm()
            System.setProperty(BackendServer.APP_PROPERTY, server.baseUrl())
            // The JDK's TLS classes are set up once per JVM; set up here, on the test thread, they do not fail
            // later inside a Firebase background thread of the sandbox (whose crash handler ends the JVM).
            runCatching { (java.net.URL(server.secureBaseUrl() + "/media/sample/101.wav").openConnection() as javax.net.ssl.HttpsURLConnection)
                .apply { requestMethod = "HEAD" }.responseCode }
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop()

        /** Crashlytics' handler ends the JVM (System.exit) on any uncaught exception: print it instead. */
        val printer = Thread.UncaughtExceptionHandler { t, e -> System.out.println("uncaught in ${t.name}: " + e.stackTraceToString()) }
    }

    @get:Rule val compose = createEmptyComposeRule()

    lateinit var activity: MainActivity
    private var controller: ActivityController<MainActivity>? = null

    /** The device is online (on Wi-Fi: Robolectric's default network has no capabilities or transport, so the app's checks say offline). */
    @Before
    fun online() = connect(NetworkCapabilities.TRANSPORT_WIFI)

    fun connect(transport: Int) {
        Thread.setDefaultUncaughtExceptionHandler(printer)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.setDefaultUncaughtExceptionHandler(printer)
    }

    /** Idles the main looper until [done] holds (the app's network runs on background threads). */
    open fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(40)
        }
        throw AssertionError("timed out waiting for $what\n" + screen())
    }

    fun screen(): String = runCatching {
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") {
            compose.onAllNodes(isRoot())[it].printToString()
        }
    }.getOrElse { "no compose: $it" } + "\nviews: " + roots().joinToString("") { viewTexts(it) }

    /** The shown dialogs' windows (the latest first), then the activity's. */
    fun roots(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed() +
        activity.window.decorView

    /** The shown view whose text holds [text]. */
    fun findView(text: String, v: View? = null): View? {
        if (v == null) return roots().firstNotNullOfOrNull { findView(text, it) }
        if (!v.isShown) return null
        if (v is android.widget.TextView && v.text.contains(text, ignoreCase = true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(text, v.getChildAt(i))?.let { return it }
        return null
    }

    private fun viewTexts(v: View): String = when {
        !v.isShown -> ""
        v is android.widget.TextView -> if (v.text.isNullOrBlank()) "" else "[${v.text}]"
        v is ViewGroup -> (0 until v.childCount).joinToString("") { viewTexts(v.getChildAt(it)) }
        else -> ""
    }

    /** The text shows in a Compose screen or in a view screen. */
    fun shows(text: String) = compose.onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty() ||
        findView(text) != null

    fun waitText(text: String) = waitFor("text '$text'") { shows(text) }

    /** Taps the first view or node showing [text] (a node is scrolled into view when it sits in a list). */
    fun tap(text: String) {
        waitText(text)
        findView(text)?.let { view ->
            // A view screen or dialog: the nearest clickable view holding the text, as a finger does.
            var v: View = view
            while (!v.isClickable && v.parent is View) v = v.parent as View
            v.performClick()
            return idle()
        }
        val click = {
            val node = compose.onAllNodesWithText(text, substring = true, ignoreCase = true)[0]
            runCatching { node.performScrollTo() }
            node.performClick()
        }
        // Tiles whose images come late move a list, which can take the node out of composition before
        // the tap lands: it is then scrolled to and tapped again.
        if (runCatching(click).isFailure) waitFor("a tap on '$text'") { scrollTo(text); click(); true }
        idle()
    }

    /** Scrolls the screen's lists until a node showing [text] is composed. */
    fun scrollTo(text: String) {
        waitFor("'$text' after scrolling") {
            // Only vertical lists: a sideways pager (the details carousel) would move to another book.
            val lists = androidx.compose.ui.test.hasScrollAction() and
                androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange)
            compose.onAllNodes(lists).fetchSemanticsNodes().indices.forEach { i ->
                runCatching { compose.onAllNodes(lists)[i].performScrollToNode(hasText(text, substring = true)) }
            }
            shows(text)
        }
    }

    /** Taps a button found by its label or content description. */
    fun tapButton(label: String) {
        val matcher = (hasText(label) or hasContentDescription(label)) and hasClickAction()
        waitFor("button '$label'") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val node = compose.onAllNodes(matcher)[0]
        runCatching { node.performScrollTo() }
        node.performClick()
        idle()
    }

    fun field(): SemanticsNodeInteraction {
        waitFor("a text field") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(hasSetTextAction())[0]
    }

    fun startApp(): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller!!.get()
        waitFor("main state") { activity.mainViewModel.mainState.value is MainActivityMainState.Main }
        return activity
    }

    /**
     * Logs Ana in through the app's own login view model (the login screen's, which runs
     * HandleLoginUseCase), then starts the app again as a logged-in user does.
     */
    fun startLoggedIn(email: String = "ana@example.com", password: String = "listen123"): MainActivity {
        startApp()
        val login = ViewModelProvider(activity)[LoginViewModel::class.java]
        val events = mutableListOf<Any>()
        login.viewModelScope.launch { for (e in login.eventChannel) events += e }
        login.performLogin(email, password)
        waitFor("login") { events.any { it.javaClass.simpleName == "LoggedIn" } }
        assertTrue(AudiobooksApp.instance.isLoggedIn)
        controller!!.pause().stop().destroy()
        return startApp()
    }

    /** Taps a bottom bar tab (menu item id). */
    fun bottomTab(menuId: Int) {
        waitFor("bottom tab") { activity.findViewById<View>(menuId)?.isShown == true }
        activity.findViewById<View>(menuId)!!.performClick()
        idle()
    }

    /** Selects the top tab (TabLayout) with this title. */
    fun topTab(title: String) {
        waitFor("top tab '$title'") { findTab(activity.window.decorView, title) != null }
        findTab(activity.window.decorView, title)!!.select()
        idle()
    }

    private fun findTab(v: View, title: String): TabLayout.Tab? {
        if (v is TabLayout && v.isShown) (0 until v.tabCount).map { v.getTabAt(it)!! }.firstOrNull { it.text == title }?.let { return it }
        if (v is ViewGroup) for (i in 0 until v.childCount) findTab(v.getChildAt(i), title)?.let { return it }
        return null
    }

    /** Simple names of the visible fragments, nested ones included. */
    fun visibleFragments(fm: androidx.fragment.app.FragmentManager = activity.supportFragmentManager): List<String> =
        fm.fragments.filter { it.isVisible }.flatMap { listOf(it.javaClass.simpleName) + visibleFragments(it.childFragmentManager) }

    fun token(): String = PreferencesManager.getInstance().getStringPreference("token").orEmpty()

    /** A call to the backend replacement as any client makes it (form POST), to read its state. */
    fun api(path: String, vararg form: Pair<String, String>): String {
        val c = URL(server.apiBase() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    fun str(id: Int): String = activity.getString(id)
}
