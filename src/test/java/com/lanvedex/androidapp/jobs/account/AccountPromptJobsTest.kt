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

/** J11 and J44a in a JVM of their own: after the other account tests in one JVM, their book details and upload stayed empty. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountPromptJobsTest : AccountJobs() {
    @Test
    fun j11_bookMenuWhileLoggedOutResumesAfterLogin() {
        val email = server.newAccountLike("ana@example.com")
        startApp()
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(android.app.Activity::class.java, activity, "onNewIntent",
            org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent::class.java,
                android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("listenapp://open/m-book/102"))))
        waitText("Salt and Shadow")
        // The cover's more-options button (an icon without a label, 28 dp) opens the book's menu; its wishlist entry asks to log in.
        val side = (28 * activity.resources.displayMetrics.density).roundToInt()
        waitFor("the cover's menu button") { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().any { it.size.width == side } }
        compose.onAllNodes(hasClickAction())[compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().indexOfFirst { it.size.width == side }].performClick()
        press("Add to wishlist", clickable = false)
        tapDialogButton(str(R.string.login))
        showLoginForm()
        field(str(R.string.login_email)).performTextInput(email)
        field(str(R.string.login_password)).performTextInput("listen123")
        press(str(R.string.login))
        waitFor("logged in") { AudiobooksApp.instance.isLoggedIn }
        // The app goes on with the book the prompt was about (to download it): the credit offer for it, then the book is hers.
        tap("Use Credit")
        waitFor("the book in the library") { api("booklist/library", "token" to token()).contains("Salt and Shadow") }
    }

    @Test
    fun j44a_profilePictureFromThePicker() {
        startLoggedIn()
        openProfile()
        waitText("AnaListens")
        press(str(R.string.edit))
        // The picture's edit badge (the Edit/Done button carries the same description) opens the picker and cropper.
        val badge = hasContentDescription(str(R.string.image_desc_edit_profile_button)) and hasClickAction() and !hasText(str(R.string.done))
        waitFor("the picture's edit badge") { compose.onAllNodes(badge).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(badge)[0].performClick()
        idle()
        val asked = shadowOf(activity).nextStartedActivityForResult
        // The user picks and crops a small picture: the cropper answers with its file.
        val file = java.io.File(activity.cacheDir, "me.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(asked.intent, android.app.Activity.RESULT_OK, android.content.Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
            CropImage.ActivityResult(null, android.net.Uri.fromFile(file), null, floatArrayOf(), null, 0, null, 1)))
        waitFor("the picture at the backend") { api("customer/getProfile", "customerId" to "501").contains("\"profileImageIsDefault\":false") }
    }

    /** Taps the button of the latest view dialog (ImprovedStyleDialog) whose text is exactly [text]. */
}
