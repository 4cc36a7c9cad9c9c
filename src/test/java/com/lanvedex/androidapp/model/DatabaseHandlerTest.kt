/*
 * Tests DatabaseHandler on the database of a fresh DataLayer. Book writes are delayed, so the book
 * tests poll or sleep before reading, while removal is checked at once. Play sessions are queried
 * and deleted against a cutoff in epoch seconds. A hand-built version-17 file must already exist
 * before the handler first opens it, so that the upgrade runs. Messages are kept once for each id
 * and customer and are filtered by their read and archived flags.
 */
package com.lanvedex.androidapp.model

import android.content.Context
import com.lanvedex.androidapp.DataLayer
import com.lanvedex.androidapp.DataTestApp
import com.lanvedex.androidapp.localBook
import com.lanvedex.base.model.PlayBackLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The local database: the books of the local library and the play sessions kept until they are sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class DatabaseHandlerTest {
    /** Books read their preferences through the application. */
    private val data = DataLayer()
    /**
     * The context and database both come from this DataLayer, so the hand-made file and the
     * handler share one storage area.
     */
    private val context = data.context
    private val db = data.database

    /**
     * Releases the DataLayer after each test; JUnit builds a new instance, and so a new DataLayer,
     * for every test.
     */
    @After
    fun stop() = data.stop()

    /** addBook writes on a timer thread, 100 ms later. */
    private fun DatabaseHandler.stored(id: Int, title: String): Boolean {
        // Polls at most 40 times, 25 ms apart, which is about one second and well past the 100 ms
        // delay. It returns true at the first read that shows the title; getBook may give null
        // before the write lands.
        repeat(40) { if (getBook(id)?.title == title) return true; Thread.sleep(25) }
        return false
    }

    @Test
    fun aBookIsKeptUnderItsIdAndReplacedOnlyWhenAskedTo() {
        db.addBook(localBook(1234, title = "First"))
        assertTrue(db.stored(1234, "First"))

        // With false, a book already stored under this id is kept.
        db.addBook(localBook(1234, title = "Second"), false)
        // 300 ms covers the 100 ms timer, so an overwrite that wrongly happened would already be
        // visible.
        Thread.sleep(300)
        assertEquals("First", db.getBook(1234).title)
        db.addBook(localBook(1234, title = "Second"), true)
        assertTrue(db.stored(1234, "Second"))

        // Removal is asserted with no polling, so the test expects it to take effect before the
        // call returns.
        db.removeBook(localBook(1234))
        assertFalse(db.isBookInDB(1234))
    }

    @Test
    fun playSessionsAreReadOldestFirstUpToATimeAndRemovedUpToIt() {
        // addPlaybackLog returns true when the row is stored.
        assertTrue(db.addPlaybackLog(PlayBackLog(1234, "s1", 0, 30)))
        assertTrue(db.addPlaybackLog(PlayBackLog(1234, "s2", 30, 60)))
        // The cutoff is taken after both inserts and in seconds; a cutoff 60 s earlier comes
        // before both, so the second query is empty.
        val now = System.currentTimeMillis() / 1000

        // Insertion order comes back as oldest first.
        assertEquals(listOf("s1", "s2"), db.getPlaybackLogsBefore(now).map { it.sessionId })
        assertTrue(db.getPlaybackLogsBefore(now - 60).isEmpty())
        // The return value is the number of rows removed.
        assertEquals(2, db.removePlaybackLogsBefore(now))
        assertTrue(db.getPlaybackLogsBefore(now).isEmpty())
    }

    /** A database of the version before: its books stay, the tables of the older generation go. */
    @Test
    fun anUpgradeKeepsTheBooks() {
        // Creates the file under the handler's own name before the handler has touched it, so its
        // first open finds this older schema.
        context.openOrCreateDatabase(DatabaseHandler.DATABASE_NAME, Context.MODE_PRIVATE, null).use {
            it.execSQL("CREATE TABLE your_books (bookId INTEGER PRIMARY KEY, bookJSON TEXT)")
            it.execSQL("CREATE TABLE notifications (messageId INTEGER)")
            // Books are held as their JSON text under their id.
            it.execSQL("INSERT INTO your_books VALUES (1234, ?)", arrayOf(localBook(1234, title = "Kept").json.toString()))
            // Stamping version 17 makes the handler's open run its upgrade path.
            it.version = 17
        }

        assertEquals("Kept", db.getBook(1234).title)
        assertTrue(db.addPlaybackLog(PlayBackLog(1234, "s1", 0, 30)))
        // The query succeeds and counts no rows, so a notifications table exists after the
        // upgrade.
        db.writableDatabase.rawQuery("SELECT * FROM notifications", null).use { assertEquals(0, it.count) }
        assertTrue(DatabaseHandler.saveMessage("c1", message(7), false))
    }

    /** The message store of the push handler and the message screens: one row a message id, filtered by its flags. */
    @Test
    fun messagesAreKeptOnceAndListedByTheirReadAndArchivedFlags() {
        assertTrue(DatabaseHandler.saveMessage("c1", message(7), false))
        // The same message id for the same customer is refused the second time.
        assertFalse(DatabaseHandler.saveMessage("c1", message(7), false))
        // The JSON of message 8 names c1, yet the c1 listing below holds only 7, so the customer
        // argument decides ownership.
        assertTrue(DatabaseHandler.saveMessage("c2", message(8), false))
        // Both flags set to CONDITION_WHERE_FALSE ask for messages that are unread and not
        // archived.
        val unread = DatabaseHandler.getMessagesForCustomer("c1", DatabaseHandler.CONDITION_WHERE_FALSE, DatabaseHandler.CONDITION_WHERE_FALSE)
        assertEquals(listOf(7), unread.map { it.messageId })

        db.setMessageIsRead(7, "c1")
        assertTrue(db.getMessageIsRead(7, "c1"))
        // -1 leaves the archived flag unfiltered, so this asks only for unread messages.
        assertTrue(DatabaseHandler.getMessagesForCustomer("c1", DatabaseHandler.CONDITION_WHERE_FALSE, -1).isEmpty())
        db.setMessageIsArchived(7, "c1")
        assertEquals(listOf(7), DatabaseHandler.getMessagesForCustomer("c1", -1, DatabaseHandler.CONDITION_WHERE_TRUE).map { it.messageId })
        // The count includes read and archived messages and excludes message 8, which is stored
        // under c2.
        assertEquals(1, DatabaseHandler.getMessagesCount("c1"))
    }
}

/** A pushed message as the server sends it. */
fun message(id: Int, action: String = "text", customerId: String = "c1") =
    """{"messageId":$id,"sentDateTimestamp":1700000000,"subCategoryName":"$action","subject":"Message $id","customerId":"$customerId"}"""
