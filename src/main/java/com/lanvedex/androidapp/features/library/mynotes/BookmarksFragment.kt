/*
 * Hosts the bookmarks screen for one book inside a fragment. newInstance stores the book in the
 * arguments bundle. onCreateView returns a ComposeView that renders BookmarksScreen in the app
 * theme, passing it a menu-location provider and an edit callback that asks the host activity to
 * navigate to the edit-bookmark route.
 */
package com.lanvedex.androidapp.features.library.mynotes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.model.CustomBookmarkItem
import com.lanvedex.base.model.Book
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class BookmarksFragment : Hilt_BookmarksFragment() {

    companion object {
        /**
         * Bundle key for the Book; bundleOf rejects values a Bundle cannot hold.
         */
        const val BOOK_PARCELABLE_KEY = "book"

        fun newInstance(book: Book): BookmarksFragment {
            val fragment = BookmarksFragment()
            // Arguments survive the system recreating the fragment through its no-argument
            // constructor, which constructor parameters would not.
            fragment.arguments = bundleOf(BOOK_PARCELABLE_KEY to book)
            return fragment
        }
    }

    override val screenName = "Notes - Book"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal to the view lifecycle, so the composition ends when the view is destroyed
        // even though the fragment may live on in the back stack.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AudiobooksAppTheme {
                // Keyed on the fragment, so recompositions reuse one lambda instance instead of
                // creating a new one each time.
                val menuLocationProvider = remember(this@BookmarksFragment) { { getMenuLocation() } }
                val onEditBookmark: (Book, CustomBookmarkItem, Int) -> Unit = remember(this@BookmarksFragment) {
                    { book: Book, bookmark: CustomBookmarkItem, bookmarkIndex: Int ->
                        (activity as? FragmentNavigator)?.navigateTo(
                            NavigationRoute.EditBookmark(
                                book = book,
                                totalDuration = book.durationInSeconds,
                                bookmarkItem = bookmark,
                                position = bookmarkIndex,
                            )
                        )
                    }
                }

                BookmarksScreen(
                    getMenuLocation = menuLocationProvider,
                    onEditBookmark = onEditBookmark,
                )
            }
        }
    }
}
