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

/** Steps the account job tests share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AccountJobs : AppJobs() {
    /** The Compose clock is moved by hand (100 ms a poll), so endless animations cannot hold an idle wait. */
    override fun waitFor(what: String, done: () -> Boolean) {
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

    protected fun actionButton(): View = activity.findViewById<View>(R.id.toolbarActionButton)!!

    protected fun tapActionButton() {
        waitFor("toolbar action button") { actionButton().isShown }
        actionButton().performClick()
        idle()
    }

    /** Logged out: the toolbar's profile button leads (no billing) to the sign-up screen, its "Log in" to the form. */
    protected fun openLogin(form: Boolean = true) {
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
    protected fun scrollDown() {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .fetchSemanticsNodes().forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 10_000f) }
        idle()
        compose.mainClock.advanceTimeBy(500)
    }

    /** On a short screen the login page offers the providers first; "Email" opens the form. */
    protected fun showLoginForm() {
        waitText(str(R.string.login_with_google))
        if (!shows(str(R.string.forgot_password_question))) press(str(R.string.login_email))
        waitText(str(R.string.forgot_password_question))
    }

    protected fun field(label: String): SemanticsNodeInteraction =
        compose.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]

    protected fun login(email: String, password: String) {
        openLogin()
        field(str(R.string.login_email)).performTextInput(email)
        field(str(R.string.login_password)).performTextInput(password)
        press(str(R.string.login))
    }

    /**
     * Taps the last node with exactly this text (a dialog's button comes after the screen's), a clickable one
     * unless [clickable] is false. Scrolling needs frames: the clock runs by itself for the scroll only.
     */
    protected fun press(text: String, clickable: Boolean = true) {
        val matcher = if (clickable) hasText(text) and hasClickAction() else hasText(text)
        waitFor("node '$text'") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        val nodes = compose.onAllNodes(matcher)
        val node = nodes[nodes.fetchSemanticsNodes().size - 1]
        compose.mainClock.autoAdvance = true
        runCatching { node.performScrollTo() }
        compose.mainClock.autoAdvance = false
        node.performClick()
        idle()
    }

    protected fun loggedInAs(email: String, password: String) {
        startApp()
        login(email, password)
        waitFor("logged in as $email") { AudiobooksApp.instance.isLoggedIn }
        waitFor("home after login") { actionButton().isShown && !shows(str(R.string.forgot_password_question)) }
    }

    protected fun openProfile() {
        tapActionButton()
        waitFor("profile tabs") { visibleFragments().contains("ProfileRootFragment") }
    }

    /** On the profile the toolbar's button is Settings. */
    protected fun openSettings() {
        openProfile()
        waitFor("settings button") { activity.mainViewModel.actionButtonMode.value?.name == "SETTINGS" }
        tapActionButton()
        waitText(str(R.string.activity_settings_mobile_streaming))
    }

    protected fun tapDialogButton(text: String) {
        fun button(v: View): View? = when {
            v is android.widget.Button && v.isShown && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) }
            else -> null
        }
        waitFor("dialog button '$text'") { roots().firstNotNullOfOrNull(::button) != null }
        roots().firstNotNullOfOrNull(::button)!!.performClick()
        idle()
    }

    protected fun activityContext(): android.content.Context = androidx.test.core.app.ApplicationProvider.getApplicationContext()
}
