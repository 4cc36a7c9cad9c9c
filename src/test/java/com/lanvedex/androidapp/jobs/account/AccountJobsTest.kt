package com.lanvedex.androidapp.jobs.account

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.geometry.Offset
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.core.MainActivity
import com.lanvedex.androidapp.core.MainActivityMainState
import com.lanvedex.stubs.backend.BackendServer
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs of "1. Start and login" and "7. Account, settings, profile", from the launcher as a user taps. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            // Before the app starts: Crashlytics chains to the handler it finds (and calls System.exit only when there is none).
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.out.println("uncaught in ${t.name}: " + e.stackTraceToString()) }
            server = BackendServer.start(0, 0).trustInThisJvm()
            System.setProperty(BackendServer.APP_PROPERTY, server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopBackend() = server.stop()
    }

    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var activity: MainActivity
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>

    /** Crashlytics installs its handler (which ends the JVM) while the app starts: ours, which only prints, is put back at every idle. */
    private val printer = Thread.UncaughtExceptionHandler { t, e -> System.out.println("uncaught in ${t.name}: " + e.stackTraceToString()) }

    private fun idle() {
        Thread.setDefaultUncaughtExceptionHandler(printer)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.setDefaultUncaughtExceptionHandler(printer)
    }

    /** Idles the main looper until [done] holds (the app's network runs on background threads). */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // The Compose clock is moved by hand (100 ms a poll), so endless animations cannot hold an idle wait.
        compose.mainClock.autoAdvance = false
        while (System.currentTimeMillis() < end) {
            idle()
            compose.mainClock.advanceTimeBy(100)
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what\n" + screen())
    }

    private fun screen(): String = runCatching {
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().indices.joinToString("\n") {
            compose.onAllNodes(isRoot())[it].printToString()
        }
    }.getOrElse { "no compose: $it" }

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitText(text: String) = waitFor("text '$text'") { shows(text) }

    private fun tap(text: String) {
        waitText(text)
        compose.onAllNodesWithText(text)[0].performScrollToIfPossible().performClick()
        idle()
    }

    private fun startApp(): MainActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        waitFor("main state") { activity.mainViewModel.mainState.value is MainActivityMainState.Main }
        return activity
    }

    private fun actionButton(): View = activity.findViewById<View>(R.id.toolbarActionButton)!!

    /** Logged out: the toolbar's profile button leads (no billing) to the sign-up screen, its "Log in" to the form. */
    private fun openLogin(form: Boolean = true) {
        waitFor("profile button") { actionButton().isShown }
        actionButton().performClick()
        idle()
        waitText(activity.getString(R.string.already_a_member))
        // The link is the text's last words ("Log in"): tap where one of its last letters is laid out.
        compose.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.VerticalScrollAxisRange))
            .fetchSemanticsNodes().forEach { it.config[androidx.compose.ui.semantics.SemanticsActions.ScrollBy].action!!.invoke(0f, 10_000f) }
        idle()
        compose.mainClock.advanceTimeBy(500)
        val link = compose.onNodeWithText(activity.getString(R.string.already_a_member), substring = true)
        val layouts = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
        link.fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val box = layouts[0].getBoundingBox(layouts[0].layoutInput.text.length - 2)
        link.performTouchInput { click(box.center) }
        idle()
        if (form) showLoginForm() else waitText(activity.getString(R.string.login_with_google))
    }

    /** On a short screen the login page offers the providers first; "Email" opens the form. */
    private fun showLoginForm() {
        waitText(activity.getString(R.string.login_with_google))
        if (!shows(activity.getString(R.string.forgot_password_question))) tapButton(activity.getString(R.string.login_email))
        waitText(activity.getString(R.string.forgot_password_question))
    }

    private fun field(label: String): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]

    private fun login(email: String, password: String) {
        openLogin()
        field(activity.getString(R.string.login_email)).performTextInput(email)
        field(activity.getString(R.string.login_password)).performTextInput(password)
        tapButton(activity.getString(R.string.login))
    }

    /** The last clickable node with exactly this text (a dialog's button comes after the screen's). */
    private fun tapButton(text: String) {
        waitFor("button '$text'") { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val nodes = compose.onAllNodes(hasText(text) and hasClickAction())
        nodes[nodes.fetchSemanticsNodes().size - 1].performScrollToIfPossible().performClick()
        idle()
    }

    // Scrolling needs frames: the clock runs by itself for the scroll only.
    private fun SemanticsNodeInteraction.performScrollToIfPossible() = apply {
        compose.mainClock.autoAdvance = true
        runCatching { performScrollTo() }
        compose.mainClock.autoAdvance = false
    }

    private fun loggedInAs(email: String, password: String) {
        startApp()
        login(email, password)
        waitFor("logged in as $email") { AudiobooksApp.instance.isLoggedIn }
        waitFor("home after login") { actionButton().isShown && !shows(activity.getString(R.string.forgot_password_question)) }
    }

    /** A call to the backend replacement as any client makes it (form POST), for checking its state. */
    private fun api(path: String, vararg form: Pair<String, String>): String {
        val c = URL(server.apiBase() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    @get:Rule val name = org.junit.rules.TestName()

    /** The device is online on Wi-Fi; uncaught exceptions of background threads are printed (Crashlytics' handler would end the JVM). */
    @org.junit.Before
    fun online() {
        System.err.println("J10TEST start " + name.methodName)
        Thread.setDefaultUncaughtExceptionHandler(printer)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val connectivity = app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun noAmazonAccount() {
        System.err.println("J10TEST end " + name.methodName)
        AuthorizationManager.signedInAccount = null
    }

    @Test
    fun j6_emailLoginFromStart() {
        loggedInAs("ana@example.com", "listen123")
        assertEquals("501", AudiobooksApp.instance.getCustomerId())
        // The app holds the session the backend gave: the startup data of a logged-in user.
        assertTrue(activity.mainViewModel.bottomBarMode.name, activity.mainViewModel.bottomBarMode.name.contains("LOGGED_IN") || activity.mainViewModel.bottomBarMode.name == "LEGACY")
    }

    @Test
    fun j6_loginMistakesShowTheAppsMessages() {
        startApp()
        openLogin()
        field(activity.getString(R.string.login_email)).performTextInput("ana@example.com")
        tapButton(activity.getString(R.string.login))
        waitText(activity.getString(R.string.error_valid_email_password))
        field(activity.getString(R.string.login_password)).performTextInput("wrong")
        tapButton(activity.getString(R.string.login))
        waitText("The email address or password is incorrect.")
        assertFalse(AudiobooksApp.instance.isLoggedIn)
    }

    @Test
    fun j8_forgotPassword() {
        startApp()
        openLogin()
        field(activity.getString(R.string.login_email)).performTextInput("ben@example.com")
        tap(activity.getString(R.string.forgot_password_question))
        waitText(activity.getString(R.string.submit))
        tapButton(activity.getString(R.string.submit))
        waitText("We sent a link to reset your password to ben@example.com.")
    }

    @Test
    fun j9_freeSignUp() {
        startApp()
        waitFor("profile button") { actionButton().isShown }
        actionButton().performClick()
        tap(activity.getString(R.string.sign_up_with_email))
        waitText(activity.getString(R.string.register))
        field(activity.getString(R.string.login_email)).performTextInput("newbie@example.com")
        field(activity.getString(R.string.login_password)).performTextInput("fresh1234")
        tapButton(activity.getString(R.string.register))
        waitFor("signed up and logged in") { AudiobooksApp.instance.isLoggedIn }
        // The backend keeps the account: its password logs in.
        assertTrue(api("authenticate/login", "emailAddress" to "newbie@example.com", "password" to "fresh1234").contains("\"success\""))
    }
}
