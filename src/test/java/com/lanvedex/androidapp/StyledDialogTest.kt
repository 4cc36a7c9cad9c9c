/*
 * Builds a four-button StyledDialog on a started activity and clicks its fourth button, recording
 * every callback the dialog makes on its responder. The check requires exactly one callback, a
 * dismiss carrying the response id passed to the constructor, and a dialog that is no longer
 * showing.
 */
package com.lanvedex.androidapp

import android.app.Activity
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's styled dialog: the fourth button of a four-button dialog answers like the other three. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class StyledDialogTest {

    @Test
    fun theFourthButtonReportsDismissAndClosesTheDialog() {
        val events = mutableListOf<String>()
        // Each callback appends its kind and the response id, so the later list equality checks
        // which callbacks ran, how many times and in what order.
        val responder = object : DialogResponder {
            override fun onDismiss(responseId: String) { events += "dismiss $responseId" }
            override fun onPositiveEvent(responseId: String) { events += "positive $responseId" }
            override fun onNegativeEvent(responseId: String) { events += "negative $responseId" }
            override fun onNeutralEvent(responseId: String) { events += "neutral $responseId" }
        }
        // setup() moves the activity through create, start and resume, so the dialog has a live
        // window to attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = StyledDialog(activity, "Title", "Message", arrayOf<CharSequence>("One", "Two", "Three", "Four"),
            "choice", responder)

        // The `!!` fails the test at once if the layout has no fourth button. The text check then
        // makes sure the click below lands on the fourth label and not on some other view.
        val fourth = dialog.findViewById<Button>(R.id.button_4)!!
        assertEquals("Four", fourth.text.toString())
        fourth.performClick()

        // A positive, negative or neutral call, or a second dismiss, would lengthen the list and
        // fail this check.
        assertEquals(listOf("dismiss choice"), events)
        // The click must also close the dialog, not only report the dismiss.
        assertFalse(dialog.isShowing)
    }
}
