/*
 * Runs the app's repositories and services over the HTTP stack NetworkModule builds, against a
 * backend started fresh and logged out before each test. The test Application answers
 * ApplicationInterface from the stored customer id and otherwise does nothing. Most tests first
 * log in through the backend, so the stored token goes with every later call. They cover a refused
 * password, startup settings, categories, search, details, wishlists and a family plan, bookmarks
 * with current listens, and ranged media downloads along with a refusal for a book not owned.
 */
package com.lanvedex.base.repository

import android.app.Activity
import android.app.Application
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.lanvedex.androidapp.features.FeatureBackend
import com.lanvedex.androidapp.repository.WishlistRepository
import com.lanvedex.base.helpers.BookmarkHelper
import com.lanvedex.base.interfaces.ApplicationInterface
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.PlayBackLog
import com.lanvedex.base.modules.SingletonModule
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's repositories, on the HTTP stack NetworkModule builds, against the backend replacement
 * (stubs/backend) running in this JVM. Where a job's repository is still in the excluded
 * androidapp data layer, the base service it calls is used directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendRepositoriesTest.App::class)
class BackendRepositoriesTest {
    /**
     * Shared code asks the Application (androidapp's AudiobooksApp, not in the build yet) through
     * ApplicationInterface whether someone is logged in; this one answers from the stored customer id.
     */
    class App : Application(), ApplicationInterface {
        /**
         * Logged in means a global customer id is stored, which is the same rule
         * CustomerRepository applies.
         */
        override val isLoggedIn get() = !PreferencesManager.getInstance().getGlobalStringPreference("customerId").isNullOrEmpty()
        /**
         * The members from here on return Unit, false, -1, an empty list or a fixed value, so
         * shared code that calls them carries on.
         */
        override fun displayBackground(imageURL: String?, backgroundImageView: ImageView?, activity: Activity?) = Unit
        override val notificationLaunchActivity: Class<*> = Activity::class.java
        override fun initMediaSession() = Unit
        override fun hidePlayer() = Unit
        override fun addToLibrary(b: Book) = false
        override fun cacheCurrentBookPosition(book: Book, position: Int) = Unit
        override fun cacheBookLength(book: Book) = Unit
        override fun getCachedBookPosition(bookId: Int) = -1
        override fun getCachedBookLength(bookId: Int) = -1
        override fun addPlaybackLog(playBackLog: PlayBackLog) = Unit
        override fun getPlaybackLogsBefore(currentTime: Long) = CopyOnWriteArrayList<PlayBackLog>()
        override fun removePlaybackLogsBefore(currentTime: Long) = Unit
        override fun refreshWishlists(sync: Boolean) = Unit
        override val isWishlistsRefreshNeeded = false
        override val isUnlimitedCustomerOldABC = false
        override fun setVolumeBoost(amplification: Float) = Unit
        /**
         * Fixed values for the app version and the device id.
         */
        override val appVersion = "1.0"
        override val deviceId_2 = "device-1"
        override fun loadReviewInfoFromJSON(data: String) = Unit
        override fun shouldTalkbackForSpotlights() = false
    }

    private lateinit var backend: FeatureBackend
    /**
     * These getters read through the current backend, so they never point at an earlier test's
     * instance.
     */
    private val prefs get() = backend.prefs
    private val module get() = backend.module
    private val client get() = backend.client
    private val retrofit get() = backend.retrofit

    @Before
    fun startBackend() {
        // Starts with no session; the tests that need one call loggedIn().
        backend = FeatureBackend(loggedIn = false)
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * The backend logs in and stores the session in prefs, so the calls that follow carry its
     * token.
     */
    private fun loggedIn(): LoginResponse = backend.login()

    /**
     * A new repository for each call; Unconfined runs its work on the caller's thread.
     */
    private fun customers() = CustomerRepository(module.provideCustomerService(retrofit), prefs, Dispatchers.Unconfined)

    /** One per test: a DataStore file may have one instance at a time. */
    private val libraries by lazy {
        LibraryRepository(
            module.provideLibraryService(retrofit),
            ResponseCacheRepository(SingletonModule().providePreferencesDataStore(ApplicationProvider.getApplicationContext()), prefs),
            module.provideGson(), Dispatchers.Unconfined
        )
    }

    @Test
    fun loginRefusesAWrongPasswordAndItsTokenCarriesTheNextCalls() {
        val refused = runBlocking {
            AuthRepository(module.provideAuthService(retrofit), EventTracker.getInstance())
                .performLogin("ana@example.com", "listen124", 0, "device-1", "phone", "1.0", "14")
        }
        // The repository returns the server's refusal text as the exception message.
        assertEquals("The email address or password is incorrect.", refused.exceptionOrNull()?.message)

        val login = loggedIn()
        assertEquals("Ana", login.firstName)
        // containsAll allows the login to report more books than these four.
        assertTrue(login.existingBooks!!.containsAll(listOf(101, 106, 110, 125)))

        // Needs the token stored by the login; the account has 2 credits.
        val account = runBlocking { customers().getSubscriptionInfo() }.getOrThrow().subInfo!!
        assertEquals("ana@example.com", account.emailAddress)
        assertEquals(2, account.numCredits)
    }

    @Test
    fun startupGivesASessionAndTheSettingsThePreferencesKeep() {
        val json = runBlocking {
            StartUpRepository(module.provideStartupService(retrofit)).performStartUp("device-1", "phone", "1.0", "14")
        }.getOrThrow()!!

        // Stores the startup reply, as the app does.
        prefs.updatePreferencesFromStartupCall(json)

        val data = json.getJSONObject("data")
        // Each value is compared with the reply itself, so the test does not depend on the
        // backend's own numbers.
        assertEquals(data.getJSONObject("tokenInformation").getString("token"), prefs.getStringPreference("token"))
        assertEquals(data.getInt("resultsPerPage"), prefs.getIntPreference("resultsPerPage"))
        // The splash category count is stored under a key with an INTEGER_ prefix.
        assertEquals(data.getInt("numSplashCategories"), prefs.getIntPreference("INTEGER_numSplashCategories"))
    }

    /** Home: the categories, then a category's book list (BookRepository is in androidapp: its BookListService). */
    @Test
    fun homeListsTheCategoriesAndTheBooksOfOne() {
        loggedIn()
        val categories = runBlocking { CategoryRepository(module.provideCategoryService(retrofit)).getCategories() }
            .getOrThrow().categories!!.values
        // single() also proves there is exactly one category named Fiction.
        val fiction = categories.single { it.categoryName == "Fiction" }
        val mystery = fiction.subCategories!!.values.single { it.categoryId == "11" }

        // The category id is text in the category list but an int in the book list call.
        val list = runBlocking { module.provideBookListService(retrofit).getCategoryBookList(mystery.categoryId.toInt()) }

        assertTrue(list.isSuccess)
        assertEquals(mystery.categoryName, list.data!!.categoryName)
        assertEquals("The Lantern Keeper", list.data!!.books!!.values.single { it.id == 101 }.title)
    }

    /** BookSearchPagingSource is in androidapp: its SearchService. */
    @Test
    fun searchFindsABookByAWordOfItsTitle() {
        loggedIn()
        // The lowercase "lantern" finds "The Lantern Keeper", and single() below proves it is the
        // only hit.
        val found = runBlocking { module.provideSearchService(retrofit).search("lantern") }.data!!.books!!.values

        val book = found.single()
        assertEquals(101, book.id)
        assertEquals("Mara Quill", book.author)
    }

    /** FetchBookDetailsUseCase is in androidapp: its BookService call. */
    @Test
    fun detailsOfABook() {
        loggedIn()
        val details = runBlocking { module.provideBookService(retrofit).getBookDetails(101) }.data!!

        assertEquals("The Lantern Keeper", details.title)
        assertEquals("Theo Barnes", details.narrator)
        // Only a positive duration is required, not an exact one.
        assertTrue(details.duration > 0)
    }

    @Test
    fun aBookSavedToTheWishlistIsOnTheWishlistShelf() {
        loggedIn()
        val book = runBlocking { module.provideSearchService(retrofit).search("ferry") }.data!!.books!!.values.single()

        // A single search hit is saved to the wishlist.
        assertTrue(runBlocking { customers().addToWishlist(book) }.isSuccess)

        val shelves = runBlocking { libraries.fetchLibraries() }.getOrThrow().libraries
        // The wishlist shelf is the one whose libraryType is "wishlist".
        val wishlist = shelves.single { it.libraryDetails.libraryType == "wishlist" }.libraryBooks
        assertTrue(wishlist.books.values.any { it.id == book.id })
        // Saving to the wishlist leaves the owned library at the four books the login reported.
        val owned = runBlocking { libraries.fetchUserLibrary() }.getOrThrow().books.values.map { it.id }
        assertEquals(setOf(101, 106, 110, 125), owned.toSet())
    }

    /** Wishlists for a member of a family plan (WishlistsViewModel): the login says so, and the family list holds what the others saved. */
    @Test
    fun aFamilyPlanMemberSeesWhatTheOtherMembersSaved() {
        // Logs in through the service directly rather than backend.login(), so the session has to
        // be stored by hand below.
        val cy = runBlocking {
            module.provideAuthService(retrofit).login("cy@example.com", "books789", "device-1", "phone", "1.0", "14", 0)
        }.data!!
        assertEquals(true, cy.subInfo!!.isInFamilyPlan)
        // cy's local set has to be loaded before the token is written, or the token would land in
        // another customer's set.
        prefs.loadLocalSettings(cy.customerId)
        prefs.setStringPreference("token", cy.tokenInformation?.token)

        val family = runBlocking { WishlistRepository(module.provideBookListService(retrofit)).getFamilyWishlist() }.getOrThrow()

        // Only book 105 appears: the one the other members saved.
        assertEquals(listOf(105), family.books!!.values.map { it.id })
    }

    @Test
    fun aBookmarkIsKeptAndTheBookHeadsTheCurrentListens() {
        loggedIn()
        val bookmarks = BookmarkHelper(prefs, module.provideBookmarkService(retrofit), FeatureCheck(prefs))

        // Saves position 12 for book 110; true means the save succeeded.
        assertTrue(runBlocking { bookmarks.setBookmark(110, 12) })

        // The media lookup returns the saved position as lastPlayed.
        assertEquals(12, runBlocking { GetBookMediaUrlsUseCaseJava(module.provideBookService(retrofit)).execute(110) }.lastPlayed)
        val listening = runBlocking { libraries.fetchCurrentListens() }.getOrThrow().books!!
        // Sorted by key, the current listens put book 110 first.
        assertEquals(110, listening.toSortedMap().values.first().id)
    }

    @Test
    fun theMediaOfAnOwnedBookComesOverHttpsInTheRangeAskedAndOthersAreRefused() {
        loggedIn()
        val mediaUrls = GetBookMediaUrlsUseCaseJava(module.provideBookService(retrofit))
        val media = runBlocking { mediaUrls.execute(101) }
        assertTrue(media.mediaUrl!!.startsWith("https://"))

        // The range 0-11 is inclusive, so 12 bytes come back with 206 Partial Content.
        client.newCall(Request.Builder().url(media.mediaUrl!!).header("Range", "bytes=0-11").build()).execute().use {
            assertEquals(206, it.code)
            val bytes = it.body!!.bytes()
            assertEquals(12, bytes.size)
            // A WAV file starts with "RIFF" at bytes 0 to 3 and has "WAVE" at bytes 8 to 11.
            assertEquals("RIFF", bytes.decodeToString(0, 4))
            assertEquals("WAVE", bytes.decodeToString(8, 12))
        }
        // Book 102 is not owned, so the lookup throws; runCatching wraps runBlocking so that it
        // catches the rethrown exception.
        val refused = runCatching { runBlocking { mediaUrls.execute(102) } }.exceptionOrNull()
        assertEquals("Get Salt and Shadow to listen to all of it.", refused?.message)
    }
}
