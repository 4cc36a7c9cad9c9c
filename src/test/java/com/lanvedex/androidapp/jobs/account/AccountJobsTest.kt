package com.lanvedex.androidapp.jobs.account

import android.view.View
import kotlin.math.roundToInt
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.hasContentDescription
import com.canhub.cropper.CropImage
import org.robolectric.Shadows.shadowOf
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
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onAllNodesWithText
import com.lanvedex.base.utils.CustomSeekUtil
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager
import com.lanvedex.androidapp.AudiobooksApp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.jobs.AppJobs
import com.lanvedex.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** Jobs of "1. Start and login" and "7. Account, settings, profile", from the launcher as a user taps. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest : AccountJobs() {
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
    @Test
    fun j10_j45_settingsAndLogOut() {
        startLoggedIn("ben@example.com", "audio456")
        openSettings()
        // J45: the skip rows show the times the player uses (its defaults, nothing picked yet).
        assertEquals(2, compose.onAllNodesWithText(CustomSeekUtil.DEFAULT_FORWARD_SKIP_DURATION.toString()).fetchSemanticsNodes().size)
        // A setting the user flips is kept in the app's preferences.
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

    /** J44a when the profile can't be fetched: My info offers to create one, rather than blank fields shown as Ana's. */
    @Test
    fun j44a_myInfoWithTheProfileOutOfReachOffersCreate() {
        startLoggedIn()
        val (http, https) = server.httpPort() to server.httpsPort()
        server.stop()
        try {
            openProfile()
            waitText(str(R.string.tap_create_to_complete_profile))
            assertTrue(shows(str(R.string.create)))
        } finally {
            server = BackendServer.start(http, https)
        }
    }

    /** J44a for a new member who has not given a birth date yet: My info shows their profile, not a hang or a crash. */
    @Test
    fun j44a_myInfoOfAMemberWithNoBirthDateShowsTheProfile() {
        api("signup/stub", "email" to "nobirthday@example.com", "password" to "fresh5678")
        startLoggedIn("nobirthday@example.com", "fresh5678")
        openProfile()
        waitText("nobirthday")
        assertFalse(shows(str(R.string.tap_create_to_complete_profile)))
    }

    @Test
    fun j43_j44_profileTabs() {
        startLoggedIn()
        openProfile()
        // J44a My info: the profile the backend keeps; Edit, a new name typed, another way of listening, Done saves it.
        waitText("AnaListens")
        fun profile() = api("customer/getProfile", "customerId" to "501")
        fun place() = profile().substringAfter("favouritePlaceOptionId").take(8)
        val before = place()
        press(str(R.string.edit))
        waitText(str(R.string.done))
        field(str(R.string.display_name_hint)).performTextReplacement("AnaReads")
        press("Exercising", clickable = false)
        press(str(R.string.done))
        waitFor("profile saved (was $before)") { place() != before && profile().contains("AnaReads") }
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

}
