/*
 * Runs the login, logout and redeem use cases on the parts of a fresh DataLayer, talking to the
 * backend replacement. Login must store the token, owned book ids, name and credits. Logout must
 * swap in a different guest token and empty the local library. Both use cases share one
 * preferences store, one set of repositories and one chat service, so whatever one writes, the
 * other and the assertions read. The redeem test stays logged out and records which of the use
 * case's callbacks fires.
 */
package com.lanvedex.androidapp.usecase

import android.app.Activity
import com.braze.Braze
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanvedex.androidapp.DataLayer
import com.lanvedex.androidapp.DataTestApp
import com.lanvedex.androidapp.helpers.BrazeHelper
import com.lanvedex.androidapp.localBook
import com.lanvedex.androidapp.repository.BookmarksRepository
import com.lanvedex.androidapp.repository.PromoOfferRepository
import com.lanvedex.base.model.LoginProvider
import com.lanvedex.base.repository.AuthRepository
import com.lanvedex.base.repository.CategoryRepository
import com.lanvedex.base.repository.SearchFiltersRepository
import com.lanvedex.base.repository.StartUpRepository
import com.lanvedex.base.usecase.GetDeviceIdUseCase
import com.lanvedex.base.utils.AppUtils
import com.lanvedex.cschat.ChatServiceImpl
import com.lanvedex.log.Logger
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The use cases of login, logout and redeem, on the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DataTestApp::class)
class AccountUseCasesTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own DataLayer.
     */
    private val data = DataLayer()
    /**
     * The one device id source feeds both the bookmarks repository and the start-up loading that
     * runs during logout.
     */
    private val deviceId = GetDeviceIdUseCase(data.prefs, data.context.contentResolver)
    /**
     * Dispatchers.Unconfined runs the repository's coroutines on the caller's thread, so their
     * work is done when the use case returns.
     */
    private val bookmarks = BookmarksRepository(data.prefs, data.net.provideBookmarkService(data.retrofit), data.bookService,
        Logger, deviceId, data.database, Dispatchers.Unconfined)
    /**
     * Shared by login and logout so that both act on the same offer state.
     */
    private val promos = PromoOfferRepository(data.billingHelper, data.eventTracker, data.gson, Logger)
    /**
     * Initialized before either use case can reach it.
     */
    private val chat = ChatServiceImpl(data.context, Logger).apply { initialize() } // as the app does at start

    /**
     * Every part gets data.prefs, so the values login stores are the ones the assertions below
     * read.
     */
    private val handleLogin = HandleLoginUseCase(FetchAndSaveCustomerInfoUseCase(data.customers, data.prefs),
        FetchAndSaveSplashCategoriesUseCase(CategoryRepository(data.net.provideCategoryService(data.retrofit)), data.prefs),
        data.prefs, data.eventTracker, data.subscriptions, data.yourBooks, SearchFiltersRepository(data.prefs), bookmarks,
        BrazeHelper(data.prefs, Braze.getInstance(data.context), data.analytics),
        SyncFreeBooksUseCase(data.bookmarkHelper, GetBookMediaUrlsUseCase(data.bookService, Dispatchers.Unconfined), Dispatchers.Unconfined), data.analytics,
        FirebaseCrashlytics.getInstance(), promos, data.bookHelper, data.mediaSessionManager, chat, data.controller)

    /**
     * Logout first fetches a logged-out token and then runs start-up loading, which is what leaves
     * a guest session.
     */
    private val logout = PerformLogoutUseCase(
        FetchLoggedOutTokenUseCase(AuthRepository(data.net.provideAuthService(data.retrofit), data.eventTracker), data.prefs),
        StartUpDataLoadingUseCase(StartUpRepository(data.net.provideStartupService(data.retrofit)), data.prefs, data.subscriptions,
            deviceId, AppUtils(data.context, Logger), bookmarks, data.customers, promos, chat),
        data.prefs, data.yourBooks, data.bookHelper, data.castHelper, data.mediaSessionManager, data.filesManager)

    @After
    fun stop() = data.stop()

    @Test
    fun loginStoresTheSessionAndTheAccountAndLogoutLeavesAGuestSession() {
        // data.login() yields a LoginResponse from the backend, which handleLogin then applies.
        val login = data.login()
        // Runs on the main thread; the results are read only after onMain returns.
        data.onMain { handleLogin(login, LoginProvider.NATIVE) }

        assertTrue(data.customers.isLoggedIn())
        assertEquals(login.customerId, data.customers.getCustomerId())
        assertEquals(login.tokenInformation!!.token, data.prefs.getStringPreference("token"))
        // The owned ids are stored as the list's text form.
        assertEquals("[101, 106, 110, 125]", data.prefs.getStringPreference("EXISTING_BOOKS"))
        assertEquals("Ana", data.prefs.getStringPreference("firstName"))
        assertEquals(2, data.customers.getNumberOfCredits())

        data.onMain { logout() }

        assertFalse(data.customers.isLoggedIn())
        val guest = data.prefs.getStringPreference("token")
        // The guest session has a token of its own, not the account's.
        assertTrue(!guest.isNullOrEmpty() && guest != login.tokenInformation!!.token)
        // Logout empties the local library.
        assertEquals(0, data.yourBooks.bookCount)
    }

    /**
     * Runs CheckRedeemStateUseCase once and returns a name for whichever callback fired, or "none"
     * if none did. The callbacks are passed in this order: already, max, added, login, iap, error.
     */
    private fun checkRedeem(book: com.lanvedex.base.model.Book): String {
        var outcome = "none"
        // The use case takes an Activity, so Robolectric builds and starts a real one.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        data.onMain {
            CheckRedeemStateUseCase(data.yourBooks, data.customers, data.controller)(book, activity, "", "Library", false,
                { outcome = "already" }, { outcome = "max" }, { outcome = "added" }, { outcome = "login" },
                { outcome = "iap" }, { outcome = "error" })
        }
        // Read after onMain has returned, so a callback fired inside the block has already set it.
        return outcome
    }

    @Test
    fun loggedOutAFreeBookIsAddedAndAnyOtherAsksForALogin() {
        // No login happens in this test, so the customer is a guest here.
        assertEquals("added", checkRedeem(localBook(1234, free = true)))
        assertTrue(data.yourBooks.isInYourBooks(localBook(1234)))
        // A book that is not free asks for a login and is not added.
        assertEquals("login", checkRedeem(localBook(5678)))
        assertFalse(data.yourBooks.isInYourBooks(localBook(5678)))
        // The same free id a second time reports that it is already owned.
        assertEquals("already", checkRedeem(localBook(1234, free = true)))
    }
}
