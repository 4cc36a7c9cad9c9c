/*
 * Hosts the browse-books screen, a list of books and series, in a Compose view. The three
 * `newInstance` overloads pack their inputs into the fragment's argument `Bundle` under
 * `BrowseBooksViewModel` key constants. `onCreateView` reads the title back from that `Bundle` for
 * the action bar. It then renders `BrowseBooksScreen` and turns its click callbacks into
 * navigation calls on the host activity. Navigation depends entirely on the activity implementing
 * `FragmentNavigator` or `BrowseBooksFragmentListener`, since the fragment holds no navigation
 * state of its own.
 */
package com.lanvedex.androidapp.features.browse.books

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.helpers.StaticCategory
import com.lanvedex.base.interfaces.BrowseBooksFragmentListener
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * With the Hilt Gradle plugin, the annotation argument names `AudiobooksFragment` as the real
 * superclass, and Hilt generates `Hilt_BrowseBooksFragment` extending it. Extending the generated
 * class is what lets injection run before the fragment is used.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class BrowseBooksFragment : Hilt_BrowseBooksFragment() {

    override val screenName = "Browse"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored because this method returns its own `ComposeView`;
        // the call only matters for whatever the base class does as a side effect.
        super.onCreateView(inflater, container, savedInstanceState)

        // If the arguments or the title key are missing, an empty title is shown. The safe cast
        // leaves the bar untouched when the host is not an `AppCompatActivity` or has no support
        // action bar.
        val title = arguments?.getString(BrowseBooksViewModel.KEY_TITLE) ?: ""
        (activity as? AppCompatActivity)?.supportActionBar?.title = title

        return ComposeView(requireContext()).apply {
            // This strategy ties the composition to the fragment's view lifecycle rather than to
            // window attachment. A fragment's view can be destroyed while the fragment itself
            // stays on the back stack, and this disposes the composition at that point.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AudiobooksAppTheme(false) {
                    // Series items open the details carousel for the series category, positioned
                    // on the clicked book through `startingBookId`. The category id is taken from
                    // the item's `seriesLink`. Other items open the single-book details. Series
                    // taps instead ask the activity to open another book list from the series'
                    // `actionUrl` with `BrowseType.STANDARD`. In every case, nothing happens if
                    // the activity lacks the matching interface.
                    BrowseBooksScreen(
                        getMenuLocation(),
                        onShowBookDetails = { item ->
                            if (item.isSeries) {
                                (activity as? FragmentNavigator)?.navigateTo(
                                    NavigationRoute.BookDetails(
                                        BookDetailsUIModel.CarouselWithCategoryId(
                                            categoryId = item.seriesLink.extractCategoryOrBookId(),
                                            categoryType = "Pass proper data",
                                            categoryName = "Pass proper data",
                                            categoryText = "Pass proper data",
                                            startingPosition = 0,
                                            startingBookId = item.id,
                                        )
                                    )
                                )
                            } else {
                                (activity as? FragmentNavigator)?.navigateTo(
                                    NavigationRoute.BookDetails(
                                        BookDetailsUIModel.SingleBook(
                                            item,
                                        )
                                    )
                                )
                            }
                        },
                        onShowSeriesDetails = { item ->
                            (activity as? BrowseBooksFragmentListener)?.showBooksListWithLink(
                                item.categoryName,
                                item.actionUrl,
                                "null",
                                false,
                                false,
                                BrowseType.STANDARD
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * The overloads are told apart by parameter types. An `Int` second argument picks the genre or
     * category variants, and a `String?` or `null` second argument picks the link variant. The
     * four-argument form is the category-id one.
     */
    companion object {
        /**
         * Creates a BrowseBooksFragment for a category.
         *
         * @param title      title to be shown on Appbar Title
         * @param genreId    id from the category clicked to query their books
         * @param sortMode selected sort option
         * @return return the filled Fragment
         */
        fun newInstance(
            title: String?,
            genreId: Int,
            sortMode: String?,
            sortMenuTitle: String?,
            algorithm: String?,
            browseType: BrowseType?
        ): BrowseBooksFragment {

            val fragment =
                BrowseBooksFragment()
            // The arguments must be set before the fragment is attached. The system restores this
            // same `Bundle` when it recreates the fragment, so any value kept elsewhere would be
            // lost.
            val args = Bundle()
            // This variant writes no link, parameter, show-sort or your-books-list key, so readers
            // of those keys get their defaults.
            args.putInt(BrowseBooksViewModel.KEY_GENRE_ID, genreId)
            args.putString(BrowseBooksViewModel.KEY_TITLE, title)
            args.putString(BrowseBooksViewModel.KEY_SORT_MENU_TITLE, sortMenuTitle)
            args.putString(BrowseBooksViewModel.KEY_SORT, sortMode)
            args.putString(BrowseBooksViewModel.KEY_ALGORITHM, algorithm)
            // A `null` `browseType` is stored as a `null` entry under the key.
            args.putSerializable(BrowseBooksViewModel.KEY_BROWSE_TYPE, browseType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates a BrowseBooksFragment for a link.
         *
         * @param title       title to be shown on Appbar Title
         * @param sortMode selected sort option
         * @param showSortOptions display sorting options button
         * @return return the filled Fragment
         */
        fun newInstance(
            title: String?,
            link: String?,
            parameter: String?,
            sortMode: String?,
            showSortOptions: Boolean,
            browseType: BrowseType?
        ): BrowseBooksFragment {

            val fragment =
                BrowseBooksFragment()
            val args = Bundle()
            // This is the only factory that writes `KEY_LINK`, `KEY_PARAMETER` and
            // `KEY_SHOW_SORT`.
            args.putString(BrowseBooksViewModel.KEY_LINK, link)
            args.putString(BrowseBooksViewModel.KEY_PARAMETER, parameter)
            args.putString(BrowseBooksViewModel.KEY_TITLE, title)
            args.putString(BrowseBooksViewModel.KEY_SORT, sortMode)
            args.putBoolean(BrowseBooksViewModel.KEY_SHOW_SORT, showSortOptions)
            args.putSerializable(BrowseBooksViewModel.KEY_BROWSE_TYPE, browseType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Creates a BrowseBooksFragment for a category id.
         *
         * @param title      title to be shown on Appbar Title
         * @param categoryID category id
         * @param sortMode selected sort option
         * @return the filled Fragment
         */
        fun newInstance(
            title: String?,
            categoryID: Int,
            sortMode: String?,
            browseType: BrowseType?
        ): BrowseBooksFragment {

            val fragment =
                BrowseBooksFragment()
            val args = Bundle()

            // The wishlist category is stored as list type 1
            val yourBooksList =
                if (categoryID == StaticCategory.WISHLIST.id) BrowseBooksViewModel.TYPE_SAVED_BOOKS
                else categoryID

            // The raw id is kept under the genre key, and the mapped value goes under the list
            // key. For example, the wishlist id stores `TYPE_SAVED_BOOKS` under the list key,
            // while an id of 7 stores 7 under both keys.
            args.putInt(BrowseBooksViewModel.KEY_GENRE_ID, categoryID)
            args.putInt(BrowseBooksViewModel.KEY_YOUR_BOOKS_LIST, yourBooksList)
            args.putString(BrowseBooksViewModel.KEY_TITLE, title)
            args.putString(BrowseBooksViewModel.KEY_SORT, sortMode)
            args.putSerializable(BrowseBooksViewModel.KEY_BROWSE_TYPE, browseType)
            fragment.arguments = args
            return fragment
        }


    }

}
