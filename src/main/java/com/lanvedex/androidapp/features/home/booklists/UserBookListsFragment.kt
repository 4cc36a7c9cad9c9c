/*
 * Hosts the Compose book-lists screen inside a fragment and turns each of the screen's callbacks
 * into a navigation request on the host activity. Every callback casts the activity to
 * FragmentNavigator, so nothing happens if the fragment is detached or the host does not implement
 * it. Creating a list opens a details fragment directly, while search, list taps and view-all go
 * through NavigationRoute values.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.home.booklists.BookListsViewModel.UserBookListType
import com.lanvedex.androidapp.features.home.booklists.details.UserBookListDetailsFragment
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * The class must extend the Hilt-generated base, which itself extends AudiobooksFragment, for
 * injection to work.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class UserBookListsFragment : Hilt_UserBookListsFragment() {

    companion object {
        fun newInstance(): UserBookListsFragment {
            return UserBookListsFragment()
        }
    }

    override val screenName: String = "Booklists"

    /**
     * A ComposeView is returned instead of inflating a layout, so the inflater and container are
     * not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // This ties disposal to the fragment's view lifecycle, so the composition is released
            // in onDestroyView and rebuilt with the next view, rather than being disposed only
            // when the view leaves the window.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                AudiobooksAppTheme {
                    // Creating a new list passes a default BookListDetailsUIModel, and a search
                    // term is wrapped as BookListsType.SEARCH before opening the view-all route.
                    UserBookListsScreen(
                        onCreateNewList = {
                            (activity as? FragmentNavigator)?.navigateTo(
                                UserBookListDetailsFragment.newInstance(BookListDetailsUIModel()),
                            )
                        },
                        onSearch = { searchQuery ->
                            val bookListType = BookListsType.SEARCH(
                                term = searchQuery,
                            )
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.BookListsViewAll(
                                    type = bookListType,
                                ),
                            )
                        },
                        onBookListClick = { bookList ->
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.BookListDetails(
                                    model = BookListDetailsUIModel(
                                        userBookList = bookList,
                                    ),
                                ),
                            )
                        },
                        onViewAll = { userBookListType ->
                            when (userBookListType) {
                                // The screen's MY_LIST and FAVOURITES map to BookListsType.MY_LIST
                                // and BookListsType.FAVOURITE. The names differ, so both mappings
                                // must be checked when either enum changes.
                                UserBookListType.MY_LIST -> {
                                    (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.BookListsViewAll(type = BookListsType.MY_LIST))
                                }
                                UserBookListType.FAVOURITES -> {
                                    (activity as? FragmentNavigator)?.navigateTo(NavigationRoute.BookListsViewAll(type = BookListsType.FAVOURITE))
                                }
                                // DISCOVER has no view-all destination, so tapping it does
                                // nothing.
                                UserBookListType.DISCOVER -> {}
                            }
                        },
                    )
                }
            }
        }
    }
}
