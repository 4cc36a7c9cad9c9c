package com.lanvedex.androidapp.jobs.account

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.jobs.AppJobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Jobs of "1. Start and login" and "7. Account, settings, profile", from the launcher as a user taps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest : AppJobs() {
    /** False while a test drives screens whose clock must run by itself (the search bar's suggestions). */
    private var handClock = true
        set(value) { field = value; compose.mainClock.autoAdvance = !value }

    /** The Compose clock is moved by hand (100 ms a poll), so endless animations cannot hold an idle wait. */
    override fun waitFor(what: String, done: () -> Boolean) {
        if (!handClock) return super.waitFor(what, done)
        val end = System.currentTimeMillis() + 10_000
        compose.mainClock.autoAdvance = false
        while (System.currentTimeMillis() < end) {
            idle()
            compose.mainClock.advanceTimeBy(100)
            if (runCatching(done).getOrDefault(false)) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what\n" + screen())
    }

    @After
    fun noAmazonAccount() {
        AuthorizationManager.signedInAccount = null
    }

    private fun actionButton(): View = activity.findViewById<View>(R.id.toolbarActionButton)!!

    private fun tapActionButton() {
        waitFor("toolbar action button") { actionButton().isShown }
        actionButton().performClick()
        idle()
    }

    /** Logged out: the toolbar's profile button leads (no billing) to the sign-up screen, its "Log in" to the form. */
    private fun openLogin(form: Boolean = true) {
        tapActionButton()
        waitText(str(R.string.already_a_member))
        // The link is the text's last words ("Log in"): tap where one of its last letters is laid out.
        scrollDown()
        val link = compose.onNodeWithText(str(R.string.already_a_member), substring = true)
        val layouts = mutableListOf<TextLayoutResult>()
        link.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val box = layouts[0].getBoundingBox(layouts[0].layoutInput.text.length - 2)
        link.performTouchInput { click(box.center) }
        idle()
        if (form) showLoginForm() else waitText(str(R.string.login_with_google))
    }

    /** Scrolls the screen's vertical lists to their ends, as a finger does. */
    private fun scrollDown() {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .fetchSemanticsNodes().forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 10_000f) }
        idle()
        compose.mainClock.advanceTimeBy(500)
    }

    /** On a short screen the login page offers the providers first; "Email" opens the form. */
    private fun showLoginForm() {
        waitText(str(R.string.login_with_google))
        if (!shows(str(R.string.forgot_password_question))) press(str(R.string.login_email))
        waitText(str(R.string.forgot_password_question))
    }

    private fun field(label: String): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]

    private fun login(email: String, password: String) {
        openLogin()
        field(str(R.string.login_email)).performTextInput(email)
        field(str(R.string.login_password)).performTextInput(password)
        press(str(R.string.login))
    }

    /**
     * Taps the last node with exactly this text (a dialog's button comes after the screen's), a clickable one
     * unless [clickable] is false. Scrolling needs frames: the clock runs by itself for the scroll only.
     */
    private fun press(text: String, clickable: Boolean = true) {
        val matcher = if (clickable) hasText(text) and hasClickAction() else hasText(text)
        waitFor("node '$text'") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val nodes = compose.onAllNodes(matcher)
        val node = nodes[nodes.fetchSemanticsNodes().size - 1]
        compose.mainClock.autoAdvance = true
        runCatching { node.performScrollTo() }
        compose.mainClock.autoAdvance = !handClock
        node.performClick()
        idle()
    }

    private fun loggedInAs(email: String, password: String) {
        startApp()
        login(email, password)
        waitFor("logged in as $email") { AudiobooksApp.instance.isLoggedIn }
        waitFor("home after login") { actionButton().isShown && !shows(str(R.string.forgot_password_question)) }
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
        field(str(R.string.login_email)).performTextInput("ana@example.com")
        press(str(R.string.login))
        waitText(str(R.string.error_valid_email_password))
        field(str(R.string.login_password)).performTextInput("wrong")
        press(str(R.string.login))
        waitText("The email address or password is incorrect.")
        assertFalse(AudiobooksApp.instance.isLoggedIn)
    }

    @Test
    fun j8_forgotPassword() {
        startApp()
        openLogin()
        field(str(R.string.login_email)).performTextInput("ben@example.com")
        press(str(R.string.forgot_password_question), clickable = false)
        press(str(R.string.submit))
        waitText("We sent a link to reset your password to ben@example.com.")
    }

    @Test
    fun j9_freeSignUp() {
        startApp()
        tapActionButton()
        press(str(R.string.sign_up_with_email), clickable = false)
        waitText(str(R.string.register))
        field(str(R.string.login_email)).performTextInput("newbie@example.com")
        field(str(R.string.login_password)).performTextInput("fresh1234")
        press(str(R.string.register))
        waitFor("signed up and logged in") { AudiobooksApp.instance.isLoggedIn }
        // The backend keeps the account: its password logs in.
        assertTrue(api("authenticate/login", "emailAddress" to "newbie@example.com", "password" to "fresh1234").contains("\"success\""))
    }

    /** Logged in: the toolbar's profile button opens the profile's top tabs. */
    private fun openProfile() {
        tapActionButton()
        waitFor("profile tabs") { visibleFragments().contains("ProfileRootFragment") }
    }

    /** On the profile the toolbar's button is Settings. */
    private fun openSettings() {
        openProfile()
        waitFor("settings button") { activity.mainViewModel.actionButtonMode.value?.name == "SETTINGS" }
        tapActionButton()
        waitText(str(R.string.activity_settings_mobile_streaming))
    }

    @Test
    fun j10_j45_settingsAndLogOut() {
        startLoggedIn("ben@example.com", "audio456")
        openSettings()
        // J45: a setting the user flips is kept in the app's preferences.
        val prefs = com.lanvedex.base.preferences.PreferencesManager.getInstance()
        val before = prefs.getBooleanPreference("audiobooksStreamCellular")
        press(str(R.string.activity_settings_mobile_streaming), clickable = false)
        waitFor("setting saved") { prefs.getBooleanPreference("audiobooksStreamCellular") != before }
        // J10: Log out, confirmed.
        press(str(R.string.logout))
        press(str(R.string.ok))
        waitFor("logged out") { !AudiobooksApp.instance.isLoggedIn }
        openLogin(form = false)
    }

    @Test
    fun j43_j44_profileTabs() {
        startLoggedIn()
        openProfile()
        // J44a My info: the profile the backend keeps; Edit, another way of listening, Done saves it.
        waitText("AnaListens")
        fun place() = api("customer/getProfile", "customerId" to "501").substringAfter("favouritePlaceOptionId").take(8)
        val before = place()
        press(str(R.string.edit))
        waitText(str(R.string.done))
        press("Exercising", clickable = false)
        press(str(R.string.done))
        waitFor("profile saved (was $before)") { place() != before }
        // J44b My stats and achievements.
        topTab(str(R.string.my_stats))
        // Ana's 4 titles, most of them mysteries.
        waitText("Titles in your library")
        assertTrue(shows("Mystery & Thriller"))
        // Her achievements: the library's tiers.
        assertTrue(shows("Tier 1"))
        // J44c My activity: the author Ana follows and her reviews.
        topTab(str(R.string.my_activity))
        waitText("Mara Quill")
        scrollDown()
        waitText("The fog chapters are wonderful")
        // J44e Refer a friend: an invitation to a friend's email.
        topTab(str(R.string.refer_a_friend))
        field().performTextInput("friend@example.com")
        press(str(R.string.invite), clickable = false)
        waitText(activity.getString(R.string.refer_a_friend_sent_to, "friend@example.com"))
    }

    @Test
    fun j44d_publicProfileOfAnotherMember() {
        startLoggedIn()
        // A shared profile link opens Ben's public profile.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(android.app.Activity::class.java, activity, "onNewIntent",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java,
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("listenapp://open/m-profile/502"))))
        waitText("BenC")
    }

    @Test
    fun j62_reviewPromptAfterLogin() {
        // Ana owns several books: with her login the backend asks for the review prompt once.
        startLoggedIn()
        tap(str(R.string.yes))
        tap(str(R.string.yes))
        assertEquals("market://details?id=" + activity.packageName, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(com.lanvedex.base.preferences.PreferencesManager.getInstance().getGlobalBooleanPreference("showReviewPrompt"))
    }

    @Test
    fun j64_flavourAndLocale() {
        startApp()
        // The normal flavour sets the app's locale on resume and offers Login with Amazon.
        assertEquals("en-US", androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags())
        openLogin(form = false)
        waitText(str(R.string.login_with_amazon))
    }

    @Test
    fun j46_deleteAnEmailAccount() {
        startLoggedIn("cy@example.com", "books789")
        openSettings()
        press(str(R.string.activity_settings_data_and_privacy_button), clickable = false)
        press(str(R.string.settings_data_and_privacy_forget_me), clickable = false)
        press(str(R.string.forget_me))
        waitText(str(R.string.account_deletion))
        field().performTextInput("books789")
        press(str(R.string.submit))
        waitFor("logged out after deletion") { !AudiobooksApp.instance.isLoggedIn }
        // The backend has forgotten the account: its password no longer logs in.
        assertTrue(api("authenticate/login", "emailAddress" to "cy@example.com", "password" to "books789").contains("\"failure\""))
    }

    @Test
    fun j7_googleSignIn() {
        // A Google account is signed in on the device (Play services' own store): the app hands its ID token on.
        val payload = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString("{\"email\":\"ana@example.com\"}".toByteArray())
        com.google.android.gms.auth.api.signin.internal.Storage.getInstance(activityContext()).saveDefaultGoogleSignInAccount(
            com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa("g-501", "eyJhbGciOiJub25lIn0.$payload.", "ana@example.com",
                "Ana", "Ana", "Ruiz", null, 4102444800L, "g-501", setOf<com.google.android.gms.common.api.Scope>()),
            com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
        startApp()
        openLogin(form = false)
        press(str(R.string.login_with_google), clickable = false)
        waitFor("Google sign-in") { AudiobooksApp.instance.isLoggedIn }
        assertEquals("501", AudiobooksApp.instance.getCustomerId())
    }

    @Test
    fun j7_amazonSignUpMakesAnAccount() {
        // An Amazon account is on the device (the stand-in's only way in; test code sets it).
        AuthorizationManager.signedInAccount = "dee@example.com"
        startApp()
        tapActionButton()
        press(str(R.string.sign_up_with_amazon), clickable = false)
        waitFor("Amazon sign-up") { AudiobooksApp.instance.isLoggedIn }
        // The backend made the account: Amazon sign-in now finds it when logging in.
        assertTrue(api("authenticate/thirdPartyLogin", "partnerName" to "amazon", "intent" to "login",
            "partnerToken" to "a." + java.util.Base64.getUrlEncoder().encodeToString("{\"email\":\"dee@example.com\"}".toByteArray()) + ".b").contains("\"success\""))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.LEGACY)
    fun j11_loginPromptFromBookDetails() {
        startApp()
        handClock = false
        bottomTab(R.id.navigation_search)
        field().performClick()
        waitFor("the search bar open") { compose.onAllNodes(hasSetTextAction() and androidx.compose.ui.test.isFocused()).fetchSemanticsNodes().isNotEmpty() }
        field().performTextInput("Salt and Shadow")
        field().performImeAction()
        waitText("Mara Quill")
        tap("Mara Quill")
        waitFor("book details") { visibleFragments().contains("BookDetailsFragment") }
        handClock = true
        // Wishlist asks a logged-out user to log in; the prompt's Login opens the form.
        press("Wishlist", clickable = false)
        tapDialogButton(str(R.string.login))
        showLoginForm()
        field(str(R.string.login_email)).performTextInput("ana@example.com")
        field(str(R.string.login_password)).performTextInput("listen123")
        press(str(R.string.login))
        waitFor("logged in") { AudiobooksApp.instance.isLoggedIn }
    }

    /** Taps the button of the latest view dialog (ImprovedStyleDialog) whose text is exactly [text]. */
    private fun tapDialogButton(text: String) {
        fun button(v: View): View? = when {
            v is android.widget.Button && v.isShown && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) }
            else -> null
        }
        waitFor("dialog button '$text'") { roots().firstNotNullOfOrNull(::button) != null }
        roots().firstNotNullOfOrNull(::button)!!.performClick()
        idle()
    }

    private fun activityContext(): android.content.Context = androidx.test.core.app.ApplicationProvider.getApplicationContext()
}
