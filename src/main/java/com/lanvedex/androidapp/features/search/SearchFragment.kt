/*
 * Hosts the search screen in a Compose view and connects it to fragment navigation and incoming
 * data. A query delivered through passData goes into a replaying shared flow that SearchScreen
 * reads, and pausing the fragment replaces the held query with an empty string. When the screen
 * reports a chosen book, the lambda sends it to book details through the hosting activity,
 * provided that activity is a FragmentNavigator.
 */
package com.lanvedex.androidapp.features.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.DataReceiving
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@AndroidEntryPoint(AudiobooksFragment::class)
class SearchFragment : Hilt_SearchFragment(), DataReceiving {
    override val screenName: String = "Search"
    /**
     * Replay of one keeps only the latest value, so a query emitted before SearchScreen starts
     * collecting is still delivered to it.
     */
    var deeplinkQuery: MutableSharedFlow<String> = MutableSharedFlow(replay = 1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it ends with the
            // fragment's view rather than with the fragment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AudiobooksAppTheme() {
                    // Series books open a carousel keyed by the id extracted from seriesLink, with
                    // the book's own id passed alongside; any other book opens as a single book.
                    // If the activity is not a FragmentNavigator, the tap does nothing.
                    SearchScreen(deeplinkQuery, onBookSelected = { book: Book ->
                        if (book.isSeries){
                            (activity as? FragmentNavigator)?.let { navigator ->
                                navigator.navigateTo(
                                    NavigationRoute.BookDetails(
                                        BookDetailsUIModel.CarouselWithCategoryId(
                                            book.seriesLink.extractCategoryOrBookId(),
                                            "",
                                            "",
                                            "",
                                            0,
                                            book.id,
                                            false
                                        )
                                    )
                                )
                            }
                        }
                        else {
                            (activity as? FragmentNavigator)?.let { navigator ->
                                navigator.navigateTo(
                                    NavigationRoute.BookDetails(
                                        BookDetailsUIModel.SingleBook(
                                            book
                                        )
                                    )
                                )
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = getString(R.string.search)
    }

    override fun onPause() {
        super.onPause()
        // emit suspends, so it runs in a coroutine scoped to the view's lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            deeplinkQuery.emit("")
        }
    }

    override fun passData(data: Bundle) {
        // A missing key yields an empty string, which is emitted like any other query.
        val deeplinkQuery = data.getString("KEY_SEARCH_QUERY", "")
        // tryEmit is used because passData is not a suspend function, so it cannot wait for
        // collectors.
        this.deeplinkQuery.tryEmit(deeplinkQuery)
    }
}
