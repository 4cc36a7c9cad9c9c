/*
 * Each test starts the app either logged out (startApp) or logged in (startLoggedIn) and drives it
 * through the shared steps in BrowseJobs and AppJobs: search, tab, tap and scroll. It then checks
 * the result in one of two places: on screen through shows and waitText, or at the stub backend
 * through api calls that carry the session token. The two private helpers at the end find an
 * unlabeled icon next to a given text. They limit the search to the semantics tree that holds that
 * text, so an icon in another window is never picked.
 */
package com.lanvedex.androidapp.jobs.browse

import com.lanvedex.androidapp.app.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import android.view.View
import com.lanvedex.base.preferences.PreferencesManager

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
        // The wishlist button toggles: this first tap adds the book, and the backend's saved list
        // is polled until it shows it.
        tapButton(str(R.string.wishlist))
        waitFor("wishlist saved on the server") { api("booklist/saved", "token" to token()).contains("The Orchard House") }
        // A second tap on the same button removes the entry, so the check flips to the title being
        // absent.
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
    fun j18_contentDiscoveryShowsGenresAndCarousels() {
        startApp()
        bottomTab(R.id.navigation_browse)
        waitFor("content discovery") { visibleFragments().contains("ContentDiscoveryFragment") }
        // The browse tab has shown content discovery by now, and the global preference read here
        // is expected to be true.
        assertTrue(PreferencesManager.getInstance().getGlobalBooleanPreference("PREFERENCE_CONTENT_DISCOVERY_ENABLED"))
        waitText("Kids & Teens")
        scrollTo("FEATURED")
        assertTrue(shows(str(R.string.free_books)))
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
        // This takes the last node in the tree that accepts text, not the first, so the email goes
        // into the final field on the details screen.
        val fields = compose.onAllNodes(androidx.compose.ui.test.hasSetTextAction())
        fields[fields.fetchSemanticsNodes().size - 1].performTextInput("reader@example.com")
        tap(str(R.string.notify_when_available))
        waitText(str(R.string.coming_soon_requested_text))
    }

    @Test
    fun j26_readReviews() {
        startApp()
        openDetailsBySearch("Lantern", "The Lantern Keeper")
        scrollTo(str(R.string.read_all_reviews))
        tap(str(R.string.read_all_reviews))
        scrollTo("The fog chapters are wonderful")
        scrollTo("A slow start but a great ending.")
    }

    @Test
    fun j17_addABookToMyList() {
        startLoggedIn()
        topTab(str(R.string.book_lists))
        tap("Cozy mysteries")
        // The add-book button is a classic View, not a Compose node, so the test waits until it is
        // shown and then clicks it through findViewById.
        waitFor("my list's details") { activity.findViewById<View?>(R.id.button_add_book)?.isShown == true }
        activity.findViewById<View>(R.id.button_add_book)!!.performClick()
        idle()
        field().performTextInput("Orchard")
        field().performImeAction()
        waitText("The Orchard House")
        // The book in the search results is picked with the unlabeled icon nearest its title,
        // since the row's add control has no text.
        tapNear("The Orchard House")
        tapButton(str(R.string.done))
        // The backend's copy of list 701 is read back, so the added book is checked at the server,
        // not only on screen.
        waitFor("book added on the server") { api("community/getCustomBooklist", "token" to token(), "customBooklistId" to "701").contains("The Orchard House") }
    }

    @Test
    fun j28_preOrderAComingSoonBook() {
        startLoggedIn()
        openDetailsBySearch("Signal", "Signal Garden")
        tapCardMenu()
        tap(str(R.string.pre_order))
        tapButton(str(R.string.pre_order))
        waitFor("pre-order on the server") { api("customer/getPreOrders", "token" to token()).contains("Signal Garden") }
    }

    @Test
    fun j21_authorBookListLoadsInTheSortTheMenuShows() {
        startApp()
        openDetailsBySearch("Bees", "What the Bees Know")
        tap("Hanna Berg")
        waitFor("the author's book list") { visibleFragments().contains("BrowseBooksFragment") && shows("The Patient Universe") && shows("What the Bees Know") }
        // The sort menu's default is popularity: "What the Bees Know" (owned by Ana) comes before "The Patient Universe"
        // in the grid's reading order (row, then column).
        fun at(title: String) = compose.onAllNodesWithText(title).fetchSemanticsNodes().first().boundsInRoot
        // compareValuesBy compares top first and left only on a tie. For example, tops of 100 and
        // 300 give a negative result whatever the lefts are; equal tops with lefts of 20 and 200
        // also give a negative result. A negative result means the first title comes earlier in
        // reading order.
        assertTrue(screen(), compareValuesBy(at("What the Bees Know"), at("The Patient Universe"), { it.top }, { it.left }) < 0)
    }

    /**
     * The helper follows parent links up to the top node and returns that node's id, so nodes
     * under different roots (such as a dialog's window and the screen behind it) get different
     * ids.
     */
    private fun rootOf(n: SemanticsNode) = generateSequence(n) { it.parent }.last().id

    /** Taps the unlabeled icon (an image button without text) nearest to the text [label]. */
    private fun tapNear(label: String) {
        // This waits until at least one unlabeled icon exists and the label is on screen, so the
        // lookups below have something to match.
        waitFor("an icon near '$label'") { compose.onAllNodes(unlabeled).fetchSemanticsNodes().isNotEmpty() && shows(label) }
        // The unmerged tree gives the text node itself, so its bounds are the text's own, not
        // those of a merged parent row.
        val text = compose.onAllNodesWithText(label, useUnmergedTree = true).fetchSemanticsNodes().first()
        val nodes = compose.onAllNodes(unlabeled).fetchSemanticsNodes()
        // Candidates must share the text's root and be 10 to 60 px wide. Of those, the icon whose
        // centre is closest to the text's centre wins. For example, icons 12 px and 80 px away
        // give the 12 px one. If no candidate is left, minBy throws.
        val i = nodes.indices.filter { rootOf(nodes[it]) == rootOf(text) && nodes[it].boundsInRoot.width in 10f..60f }
            .minBy { (nodes[it].boundsInRoot.center - text.boundsInRoot.center).getDistance() }
        compose.onAllNodes(unlabeled)[i].performClick()
        idle()
    }
}
