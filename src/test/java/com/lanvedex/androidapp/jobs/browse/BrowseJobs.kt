package com.lanvedex.androidapp.jobs.browse

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.jobs.AppJobs

/** The shared steps of the browse, search and book details jobs. */
abstract class BrowseJobs : AppJobs() {
    /** Search tab: type [query] in the search bar and submit it with the keyboard's search key. */
    fun search(query: String) {
        bottomTab(R.id.navigation_search)
        field().performTextInput(query)
        field().performImeAction()
        idle()
    }

    /** From the start: Search tab, type [query], submit, and tap the result [title] to open its details. */
    fun openDetailsBySearch(query: String, title: String) {
        search(query)
        tap(title)
        waitFor("book details") { visibleFragments().contains("BookDetailsFragment") && shows(title) }
    }

    /** Taps the "more" icon (unlabeled, 28 dp) of the book card in the middle of the details carousel. */
    fun tapCardMenu() {
        fun icons() = compose.onAllNodes(unlabeled).fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.width in 20f..40f && it.value.parent != null }
        waitFor("the card's menu icon") { icons().isNotEmpty() }
        val i = icons().minBy { kotlin.math.abs(it.value.parent!!.boundsInRoot.center.x - activity.window.decorView.width / 2f) }.index
        compose.onAllNodes(unlabeled)[i].performClick()
        idle()
    }

    /** A tappable node without text or description: an icon or image button (a star, a "more" icon). */
    val unlabeled = hasClickAction() and isEnabled() and SemanticsMatcher("unlabeled") {
        !it.config.contains(SemanticsProperties.Text) && !it.config.contains(SemanticsProperties.ContentDescription)
    }
}
