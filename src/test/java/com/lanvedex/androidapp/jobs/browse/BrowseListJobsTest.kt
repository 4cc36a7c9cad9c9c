/*
 * The tests run book-list, category, genre, recommendation and review jobs the way a user taps
 * through them, mostly from a logged-in start. Compose nodes are found with the shared matchers
 * and helpers. Classic Views (list buttons, edit fields, dialog checkboxes) are found with
 * findViewById and clicked directly. Each job ends by polling the stub backend through api with
 * the session token, so a change is only counted once the server holds it. The private tapStar
 * picks a five-star bar by its position after a label in tree order. fieldWith finds a text field
 * by its placeholder or its value.
 */
package com.lanvedex.androidapp.jobs.browse

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.features.home.booklists.AddBookToBookListsDialogFragment
import com.lanvedex.base.preferences.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Book lists, category details, genres, recommendations and reviews (J15, J16, J17, J19, J20, J22, J25, J26), as a user taps. */
class BrowseListJobsTest : BrowseJobs() {
    @Test
    fun j19_categoryDetailsFromContentDiscovery() {
        startApp()
        bottomTab(R.id.navigation_browse)
        tap("Kids & Teens")
        waitFor("the category's details") { visibleFragments().contains("CategoryDetailsFragment") }
        waitText("Young Adult")
        scrollTo("Starlight Academy")
    }

    @Test
    fun j20_companyLibraryAndFullCatalogueShowTheGenres() {
        startLoggedIn("eve@northwind.example", "team2468")
        // The login of this account is expected to leave the corporate-subscription preference set
        // before the browse tabs are opened.
        assertTrue(PreferencesManager.getInstance().getBooleanPreference("PREFERENCE_ACCOUNT_CORPORATE_SUBSCRIBED") == true)
        bottomTab(R.id.navigation_browse)
        topTab(str(R.string.company_library))
        waitFor("genres") { visibleFragments().contains("BrowseGenresFragment") }
        scrollTo("Kids & Teens")
        tap("Kids & Teens")
        waitText("Young Adult")
        // Back leaves the genre's page for the company library tabs, so the full catalogue tab can
        // be picked next.
        activity.onBackPressedDispatcher.onBackPressed()
        topTab(str(R.string.full_catalog))
        scrollTo("Non-Fiction")
    }

    @Test
    fun j16_j15_searchBookListsThenLikeOne() {
        startLoggedIn()
        topTab(str(R.string.book_lists))
        field().performTextInput("fantasy")
        field().performImeAction()
        waitFor("book lists view all") { visibleFragments().contains("UserBookListViewAllFragment") }
        tap("Epic fantasy starters")
        // Once the search's view-all screen lists only matches for "fantasy", the other list's
        // title must not be shown.
        assertFalse(shows("Cozy mysteries"))
        waitFor("book list details") { activity.findViewById<View?>(R.id.button_like)?.isShown == true }
        // Ben's list shows its books, and no Edit, as it is not Ana's.
        waitText("Moss and Marrow")
        // The edit control is hidden on a list the logged-in member does not own.
        assertFalse(activity.findViewById<View>(R.id.edit_button_text)!!.isShown)
        activity.findViewById<View>(R.id.button_like)!!.performClick()
        waitFor("like saved on the server") { api("community/getMyFavouriteCustomBooklists", "token" to token()).contains("Epic fantasy starters") }
        // The first like is also kept on the device, where the details screen reads it.
        waitFor("like kept on the device") { !PreferencesManager.getInstance().getStringPreference("FAVOURITE_BOOK_LIST").isNullOrEmpty() }
    }

    @Test
    fun j15_createDeleteThenEditMyBookLists() {
        startLoggedIn()
        topTab(str(R.string.book_lists))
        tap(str(R.string.create_a_new_list_label))
        fieldWith(str(R.string.add_title)).performTextInput("Road trip listens")
        fieldWith("Add description text").performTextInput("Long drives, short chapters.")
        scrollTo(str(R.string.done))
        tapButton(str(R.string.done))
        // This is a lambda, so each call fetches the member's lists again; the waits below rely on
        // that to see later changes.
        val mine = { api("community/getMyCustomBooklists", "token" to token()) }
        waitFor("list created on the server") { mine().contains("Long drives, short chapters.") }
        // Sharing the new list shares its link, which ends with the list's id.
        tapButton(str(R.string.image_desc_share_button))
        // The text before the new title is cut after the last customBooklistId key, its quotes are
        // trimmed, and only the leading digits are kept. For example,
        // ..."customBooklistId":"812","title":"Road trip listens gives 812. This only works if the
        // id comes before the title in the same entry.
        val id = mine().substringBefore("Road trip listens").substringAfterLast("\"customBooklistId\":").trim('"').takeWhile { it.isDigit() }
        // Sharing starts an activity whose EXTRA_TEXT is the link; the assertion needs a non-empty
        // id and a link ending with it.
        val shared = shadowOf(activity).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)
        assertTrue("shared: $shared, list id: $id", id.isNotEmpty() && shared!!.endsWith("/m-booklist/$id"))
        tapButton(str(R.string.more))
        tap(str(R.string.delete_list))
        tapButton(str(R.string.confirm))
        waitFor("list deleted on the server") { !mine().contains("Road trip listens") }
        tap("Cozy mysteries")
        // One button toggles between Edit and Done, so the same lambda enters edit mode and later
        // saves.
        val editOrDone = { waitFor("edit button") { activity.findViewById<View?>(R.id.button_edit_layout)?.isShown == true }
            activity.findViewById<View>(R.id.button_edit_layout)!!.performClick() }
        editOrDone()
        waitFor("edit mode") { activity.findViewById<EditText?>(R.id.label_list_description)?.isEnabled == true }
        // The description is set straight on the EditText rather than typed, which replaces the
        // old text.
        activity.findViewById<EditText>(R.id.label_list_description)!!.setText("Foggy harbors, clever detectives, warm tea.")
        editOrDone()
        waitFor("list edited on the server") { api("community/getCustomBooklist", "token" to token(), "customBooklistId" to "701").contains("warm tea") }
    }

    @Test
    fun j22_recommendationsFromGenresAndRatings() {
        startLoggedIn()
        bottomTab(R.id.navigation_browse)
        topTab(str(R.string.recommendations))
        scrollTo("Kids & Teens")
        tap("Kids & Teens")
        tapButton(str(R.string.ok))
        tap("Pip and the Sleepy Dragon")
        tapStar(5, "Pip and the Sleepy Dragon")
        tapButton("Next")
        tapButton("Show my recommendations")
        scrollTo("Starlight Academy")
        // The book just rated is left out of the recommendations that follow.
        assertFalse(shows("Pip and the Sleepy Dragon"))
        tapButton(str(R.string.start_over))
        tapButton(str(R.string.yes))
        // After Start over is confirmed, the server's recommendation status goes back to picking
        // categories.
        waitFor("recommendations started over on the server") { api("recommendation/status", "token" to token()).contains("category select") }
        scrollTo("Kids & Teens")
    }

    @Test
    fun j25_rateAndReviewAnOwnedBook() {
        startLoggedIn()
        openDetailsBySearch("Orbit", "Orbit of Ash")
        scrollTo(str(R.string.rate_this_title_colon))
        tapStar(5, str(R.string.rate_this_title_colon))
        tap(str(R.string.write_a_review))
        waitText(str(R.string.submit))
        tapStar(4, str(R.string.narrator_colon))
        field().performTextInput("A quiet, haunting ride through the rings of a dying star.")
        tapButton(str(R.string.submit))
        waitText(str(R.string.review_submitted))
        val reviews = api("book/reviews/106", "token" to token())
        // The title's five-star rating was given before the review form, and the narrator's four
        // stars are not the rating checked here.
        assertTrue(reviews.contains("haunting ride") && reviews.contains("\"rating\":5"))
    }

    @Test
    fun j17_contextMenuAddsTheBookToAList() {
        startLoggedIn()
        openDetailsBySearch("Glass Throne", "The Glass Throne")
        tapCardMenu()
        tap(str(R.string.add_to_list))
        waitFor("my lists in the dialog") { findView("Cozy mysteries") != null }
        // The dialog's window is the translucent black of NEWBlackTrans (#99000000).
        val addDialog = activity.supportFragmentManager.fragments.filterIsInstance<AddBookToBookListsDialogFragment>().single()
        // The literal is a Long, since it is above Int.MAX_VALUE; toInt gives -1728053248, the
        // same ARGB bits as the drawable's Int colour.
        assertEquals(0x99000000.toInt(), (shadowOf(addDialog.dialog!!.window!!).backgroundDrawable as ColorDrawable).color)
        (findView("Cozy mysteries")!!.parent as View).findViewById<View>(R.id.checkbox_book_added)!!.performClick()
        // The apply button is found from the dialog's root view, through the library module's R,
        // not app.R.
        findView("Cozy mysteries")!!.rootView.findViewById<View>(com.lanvedex.androidapp.R.id.button_dialog_apply)!!.performClick()
        idle()
        waitFor("book added on the server") { api("community/getCustomBooklist", "token" to token(), "customBooklistId" to "701").contains("The Glass Throne") }
    }

    @Test
    fun j26_likeReportThenBlockOtherReviews() {
        startLoggedIn()
        openDetailsBySearch("Lantern", "The Lantern Keeper")
        scrollTo(str(R.string.read_all_reviews))
        tap(str(R.string.read_all_reviews))
        scrollTo("A slow start but a great ending.")
        val reviews = { api("book/reviews/101", "token" to token()) }
        tapButton(str(R.string.like_button))
        waitFor("like saved on the server") { reviews().contains("\"hasVoted\":1") }
        // The regex needs reviewId to sit directly before hasVoted:1 in the JSON, and it takes the
        // first review the member voted for.
        val id = Regex("\"reviewId\":\"(\\d+)\",\"hasVoted\":1").find(reviews())!!.groupValues[1]
        tapButton(str(com.lanvedex.androidapp.R.string.menu))
        tapButton(str(com.lanvedex.androidapp.R.string.content_action_report))
        tapButton(str(R.string.yes))
        waitText(str(R.string.toast_content_reported_successfully))
        // The stub server records reports by type and id with the reporting customer's id in
        // brackets.
        assertTrue(server.reports().contains("Review:$id=[501]"))
        tapButton(str(com.lanvedex.androidapp.R.string.menu))
        tapButton(str(com.lanvedex.androidapp.R.string.content_action_block))
        tapButton(str(R.string.yes))
        waitFor("blocked review gone") { !shows("A slow start") }
        // After blocking, the review is gone both from the screen and from the backend's list for
        // this member.
        assertFalse(reviews().contains("A slow start"))
    }

    /** Taps star [n] of the tappable star bar that follows the (last) text [label] (the stars are unlabeled images). */
    private fun tapStar(n: Int, label: String) {
        // Labels and stars are matched together, so their order in the unmerged tree shows which
        // stars follow which label.
        val labelOrStar = hasText(label) or unlabeled
        fun bar(): List<Int>? {
            val nodes = compose.onAllNodes(labelOrStar, useUnmergedTree = true).fetchSemanticsNodes()
            // Each text node here is an occurrence of the label. The unlabeled nodes after it, up
            // to the next text, are kept, at most five of them. The last group of exactly five is
            // the bar. For example, a label at index 3 with stars at 4 to 8 gives [4, 5, 6, 7, 8],
            // and n = 5 picks index 8.
            return nodes.indices.filter { nodes[it].config.contains(SemanticsProperties.Text) }.map { at ->
                (at + 1 until nodes.size).takeWhile { !nodes[it].config.contains(SemanticsProperties.Text) }.take(5)
            }.lastOrNull { it.size == 5 }
        }
        waitFor("star bar after '$label'") { bar() != null }
        val star = compose.onAllNodes(labelOrStar, useUnmergedTree = true)[bar()!![n - 1]]
        // Scrolling can fail when the star is not in a scrollable container, so that failure is
        // ignored and the click still goes ahead.
        runCatching { star.performScrollTo() }
        star.performClick()
        idle()
    }

    /** The text field that shows [text] (its placeholder or its value). */
    private fun fieldWith(text: String): SemanticsNodeInteraction {
        // A substring match of the text covers a placeholder as well as a typed value.
        val matcher = hasSetTextAction() and hasText(text, substring = true)
        // The text is scrolled to first so that a field lower down is composed before it is
        // matched.
        scrollTo(text)
        waitFor("a field showing '$text'") { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        // The first matching field is returned, scrolled into view where possible.
        return compose.onAllNodes(matcher)[0].apply { runCatching { performScrollTo() } }
    }
}
