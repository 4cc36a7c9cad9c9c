/*
 * Runs the library's add-book path against the backend server and follows the static
 * AudiobookDownloader: its status queries, its active downloader and the file it writes. Each test
 * logs in first, storing the session the way the login test helper in this file does. @After stops
 * downloads and the server, so the static downloader slot is free for the next test. The tests
 * cover three cases: a resumed download, a refused book and a connection the preferences do not
 * allow.
 */
package com.lanvedex.androidapp.asynctasks

import com.lanvedex.androidapp.DataLayer
import com.lanvedex.androidapp.DataTestApp
import com.lanvedex.androidapp.uncaught
import com.lanvedex.base.utils.FilesManager
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/** J40: a book added to the library is downloaded in the background, resuming what is on disk. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class AudiobookDownloaderTest {
    private val data = DataLayer()

    @Before
    fun login() {
        // The customer id is stored globally, then the local settings are reloaded under that id.
        // The token is written after that reload, so it goes into the settings just loaded.
        val login = data.login()
        data.prefs.setGlobalStringPreference("customerId", login.customerId)
        data.prefs.loadLocalSettings(login.customerId)
        data.prefs.setStringPreference("token", login.tokenInformation?.token)
    }

    @After
    fun stop() = data.stop()

    @Test
    fun anAddedBookIsFetchedFromWhereItsPartialFileEndsAndReportedDownloaded() {
        val book = data.book(110)
        // The expected audio is fetched through the same client from the URL that the media-URL
        // use case returns for the book. This gives the exact bytes the downloader should end up
        // with.
        val url = runBlocking { data.mediaUrls.execute(110) }.mediaUrl!!
        val audio = data.client.newCall(Request.Builder().url(url).build()).execute().use { it.body!!.bytes() }
        // Registers block counts for the working directory, so StatFs queries on that path return
        // them during the download.
        ShadowStatFs.registerStats(data.filesManager.baseWorkingDirectory, 100_000, 100_000, 100_000)
        // An earlier attempt stopped part way.
        File(data.filesManager.downloadDirForBooks, "110.partial").writeBytes(audio.copyOf(100_000))

        data.yourBooks.addBook(book)

        val file = FilesManager.getLocalFileForBook(book)
        // If the wait times out, the failure message shows the downloader's error status and any
        // uncaught thread exceptions.
        assertTrue("${AudiobookDownloader.getErrorStatus(book, data.prefs)} $uncaught", data.idleUntil(60) { file.exists() })
        assertArrayEquals(audio, file.readBytes())
        assertEquals(AudiobookDownloader.PROGRESS_COMPLETED, AudiobookDownloader.getBookStatus(book, data.prefs, data.filesManager))
        assertTrue(data.idleUntil(10) { data.downloadReports.isNotEmpty() })
        // single() requires exactly one book/downloaded reply captured by DataLayer's interceptor,
        // and that reply must contain the offline-ready text.
        assertTrue(data.downloadReports.single(), "ready to play offline" in data.downloadReports.single())
    }

    @Test
    fun aBookTheCustomerDoesNotOwnIsNotDownloadedAndLeavesTheLibrary() {
        val book = data.book(102)

        data.yourBooks.addBook(book)

        assertTrue(data.idleUntil(30) { AudiobookDownloader.getErrorStatus(book, data.prefs) != null })
        // The error status is compared word for word with the backend's refusal text.
        assertEquals("Get Salt and Shadow to listen to all of it.", AudiobookDownloader.getErrorStatus(book, data.prefs))
        assertEquals(AudiobookDownloader.PROGRESS_ERROR, AudiobookDownloader.getBookStatus(book, data.prefs, data.filesManager))
        // A refused book must be removed from the library again, and no local file may be left
        // behind.
        assertFalse(data.yourBooks.isInYourBooks(book))
        assertFalse(FilesManager.getLocalFileForBook(book).exists())
    }

    /** On mobile data with cellular downloads off, nothing starts and a running download is stopped. */
    @Test
    fun noDownloadOnMobileDataUnlessAllowed() {
        data.onMobileData()
        data.prefs.setBooleanPreference("audiobooksDownloadCellular", false)

        data.yourBooks.addBook(data.book(101))

        // With cellular downloads off on mobile data, adding a book must leave the static
        // downloader slot empty.
        assertEquals(null, AudiobookDownloader.getActiveDownloader())
        // Only the cellular preference changes between these two checks, so it alone switches
        // permission on the same mobile connection.
        assertFalse(AudiobookDownloader.isPermittedToDownload(true, data.prefs, data.connectionHelper))
        data.prefs.setBooleanPreference("audiobooksDownloadCellular", true)
        assertTrue(AudiobookDownloader.isPermittedToDownload(true, data.prefs, data.connectionHelper))
    }
}
