package com.lanvedex.androidapp.jobs.browse

import com.lanvedex.androidapp.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput

/** Home, browse, search and book details jobs (J12-J29b) from the launcher, as a user taps. */
class BrowseJobsTest : BrowseJobs() {

    @Test
    fun j12_featuredShowsCarouselsFromTheStart() {
        startApp()
        scrollTo("NEW RELEASES")
        scrollTo("Quiet Focus")
        assertTrue(shows("Lucas Trent"))
    }

    @Test
    fun j23_j24_searchAndOpenDetails() {
        startApp()
        openDetailsBySearch("Lantern", "The Lantern Keeper")
        waitText("A lighthouse keeper finds a message")
        assertTrue(shows("Mara Quill"))
    }

    @Test
    fun j23_searchWithNoMatchShowsTheTip() {
        startApp()
        search("qqqzzz")
        waitText("Check the spelling")
        assertFalse(shows("The Lantern Keeper"))
    }

    @Test
    fun j27_wishlistFromDetails() {
        startLoggedIn()
        openDetailsBySearch("Orchard", "The Orchard House")
        tapButton(str(R.string.wishlist))
        waitFor("wishlist saved on the server") { api("booklist/saved", "token" to token()).contains("The Orchard House") }
        tapButton(str(R.string.wishlist))
        waitFor("wishlist entry removed on the server") { !api("booklist/saved", "token" to token()).contains("The Orchard House") }
    }

    @Test
    fun j13_wishlistsTabShowsTheWishlist() {
        startLoggedIn()
        topTab(str(R.string.wishlists))
        waitText("Salt and Shadow")
        assertTrue(shows("The Glass Throne"))
    }

    @Test
    fun j20_j19_browseGenresThenCategory() {
        startApp()
        bottomTab(R.id.navigation_browse)
        waitText("Non-Fiction")
        tap("Fiction")
        waitText("Mystery & Thriller")
    }

    @Test
    fun j21_authorBookListFromDetails() {
        startApp()
        openDetailsBySearch("Lantern", "The Lantern Keeper")
        tap("Mara Quill")
        waitFor("the author's book list") { visibleFragments().contains("BrowseBooksFragment") }
        scrollTo("The Last Ferry")
    }

    @Test
    fun j29b_purchasersOfABook() {
        startApp()
        openDetailsBySearch("Lantern", "The Lantern Keeper")
        scrollTo(str(R.string.members_who_purchased))
        tap(str(R.string.members_who_purchased))
        waitText("AnaListens")
    }

    @Test
    fun j14_j15_communityBookListThenItsDetails() {
        startApp()
        topTab(str(R.string.book_lists))
        tap("Cozy mysteries")
        waitText("Foggy harbors and clever detectives.")
        assertTrue(visibleFragments().contains("BookListDetailsFragment"))
    }

    @Test
    fun j28_notifyMeForAComingSoonBook() {
        startApp()
        openDetailsBySearch("Signal", "Signal Garden")
        scrollTo(str(R.string.notify_when_available))
        val fields = compose.onAllNodes(androidx.compose.ui.test.hasSetTextAction())
        fields[fields.fetchSemanticsNodes().size - 1].performTextInput("reader@example.com")
        tap(str(R.string.notify_when_available))
        waitText(str(R.string.coming_soon_requested_text))
    }
}
