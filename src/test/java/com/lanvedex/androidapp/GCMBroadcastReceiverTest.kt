/*
 * Feeds two push payloads straight into the receiver's onReceive and reads the message store back
 * through DatabaseHandler's static queries. The per-test DataLayer installs this test's database
 * as DatabaseHandler's static instance, which is why the static calls see what the receiver wrote.
 * stop() in @After ends the downloader and the server that DataLayer started.
 */
package com.lanvedex.androidapp

import android.content.Intent
import com.lanvedex.androidapp.model.DatabaseHandler
import com.lanvedex.androidapp.model.message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A pushed message reaches the message store that the message screens list; a message of an unknown kind does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class GCMBroadcastReceiverTest {
    private val data = DataLayer()

    @After
    fun stop() = data.stop()

    /**
     * Builds the intent the receiver gets for a push: the receive action with the JSON payload
     * under the "data" extra, delivered with the test application's context.
     */
    private fun push(json: String) = GCMBroadcastReceiver().onReceive(data.context,
        Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", json))

    @Test
    fun aPushedMessageIsStoredUnreadForItsCustomer() {
        push(message(7))
        // The second payload differs from the first only by an unknown action, so any difference
        // in the results below comes from the action alone.
        push(message(8, action = "unknown"))

        // Only the title of message 7 may come back from this query; a stored message 8 would make
        // the list longer and fail the equality.
        val unread = DatabaseHandler.getMessagesForCustomer("c1", DatabaseHandler.CONDITION_WHERE_FALSE, DatabaseHandler.CONDITION_WHERE_FALSE)
        assertEquals(listOf("Message 7"), unread.map { it.messageTitle })
        // Message 8 must also be missing from the query with -1 for both filters, so it is absent
        // from the store and not just missing from the unread list.
        assertTrue(DatabaseHandler.getMessagesForCustomer("c1", -1, -1).none { it.messageId == 8 })
    }
}
