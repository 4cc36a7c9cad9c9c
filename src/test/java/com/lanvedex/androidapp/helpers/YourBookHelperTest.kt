/*
 * Tests the local "your books" helper from DataLayer. init announces a refreshed list, and addBook
 * and removeBook announce each change with the book attached. The ids are kept as a
 * comma-separated preference, and the book rows are kept in the database. A second init rebuilds
 * the list from the stored ids.
 */
package com.lanvedex.androidapp.helpers

import android.content.Intent
import com.lanvedex.androidapp.DataLayer
import com.lanvedex.androidapp.DataTestApp
import com.lanvedex.androidapp.localBook
import com.lanvedex.base.model.Book
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J42: the local "your books" library, kept in the preferences and the database, and its change broadcasts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class YourBookHelperTest {
    private val data = DataLayer()
    private val helper = data.yourBooks

    @After
    fun stop() = data.stop()

    /**
     * Robolectric records every broadcast sent from the context, so this list keeps growing across
     * calls. Filtering to the helper's three actions keeps other broadcasts from shifting the
     * indexes.
     */
    private fun broadcasts(): List<Intent> = shadowOf(data.context).broadcastIntents
        .filter { it.action in listOf("ADDED_BOOK", "REMOVED_BOOK", "REFRESHED_LIST") }

    @Test
    fun anAddedBookIsAnnouncedKeptAcrossARestartAndAnnouncedWhenRemoved() {
        helper.init()
        assertEquals(listOf("REFRESHED_LIST"), broadcasts().map { it.action })

        assertTrue(helper.addBook(localBook(1234)))
        assertTrue(helper.addBook(localBook(5678)))
        // Drops the REFRESHED_LIST sent by init.
        val added = broadcasts().drop(1)
        assertEquals(listOf("ADDED_BOOK", "ADDED_BOOK"), added.map { it.action })
        assertEquals(1234, added[0].getParcelableExtra<Book>("book")!!.id)
        // Ids are joined in the order they were added.
        assertEquals("1234,5678", data.prefs.getStringPreference("USER_BOOK_LIST"))

        // A restart rebuilds the list from the stored ids through the database (written 100 ms later).
        Thread.sleep(400)
        // Waits 400 ms, well past the 100 ms delay, so the rows exist when init reads them.
        helper.init()
        assertEquals(listOf(1234, 5678), helper.getYourBookList().map { it.id })
        assertEquals("Book 5678", helper.getYourBookList().last().title)

        assertTrue(helper.removeBook(localBook(1234), true))
        assertEquals("REMOVED_BOOK", broadcasts().last().action)
        // Removal rewrites the preference without 1234 and deletes its row from the database.
        assertEquals("5678", data.prefs.getStringPreference("USER_BOOK_LIST"))
        assertFalse(helper.isInYourBooks(localBook(1234)))
        assertFalse(data.database.isBookInDB(1234))
    }
}
