package com.lanvedex.androidapp.jobs.purchases

import android.view.View
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** J54c in a JVM of its own: after the support tests in one JVM the book details of its link stayed empty. */
class AchievementJobsTest : PurchaseJobsApp() {

    /** J54c: redeeming Ana's fifth title earns an achievement; the next reply's message shows it, closing it dismisses it at the server. */
    @Test
    fun j54cAnAchievementMessageFromAReplyShowsAndIsDismissed() {
        startAs("ana@example.com", "listen123")
        link("m-book/102")
        tap("Download")
        tap("Use Credit")
        waitText("Collector, tier 2")
        assertTrue(activity.mainViewModel.isMessagesDialogShowing)
        val close = { roots().firstNotNullOfOrNull { it.findViewById<View>(com.lanvedex.androidapp.R.id.button_close)?.takeIf { v -> v.isShown } } }
        waitFor("the close button") { close() != null }
        close()!!.performClick()
        idle()
        waitFor("the dismissal at the server") { !backend("customer/info").has("messages") }
        assertFalse(activity.mainViewModel.isMessagesDialogShowing)
    }
}
