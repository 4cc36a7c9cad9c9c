/*
 * Hosts a Compose screen of a user's book lists inside a fragment. newInstance stores the list
 * type and a fixed sort in the arguments. onCreateView reads the type back only to choose an
 * analytics screen name through trackScreenName. It then returns a ComposeView whose click
 * callback opens the details of a list through the hosting activity.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

import android.os.Build
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_UserBookListViewAllFragment as a subclass of AudiobooksFragment, so this
 * class gets AudiobooksFragment behaviour and injection through that generated base.
 */
@AndroidEntryPoint(AudiobooksFragment::class)
class UserBookListViewAllFragment : Hilt_UserBookListViewAllFragment() {

    companion object {
        const val LIST_SORT = "LIST_SORT"
        const val VIEW_TYPE = "VIEW_TYPE"

        fun newInstance(type: BookListsType): UserBookListViewAllFragment {
            val fragmnent = UserBookListViewAllFragment()
            val bundle = Bundle()
            bundle.putParcelable(VIEW_TYPE, type)
            // The sort is always POPULARITY and is stored with putSerializable, so any reader must
            // fetch it with getSerializable rather than getParcelable.
            bundle.putSerializable(LIST_SORT, BookListsSort.POPULARITY)
            fragmnent.arguments = bundle
            return fragmnent
        }
    }

    override var screenName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // With no arguments, no screen name is tracked and screenName stays null.
        arguments?.let {
            @Suppress("DEPRECATION")
            val viewType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(VIEW_TYPE, BookListsType::class.java)
            } else {
                it.getParcelable<Parcelable>(VIEW_TYPE) as? BookListsType
            }

            // A null viewType, or a type not matched below, falls through to the plain "Booklists"
            // name.
            when (viewType) {
                is BookListsType.MY_LIST -> {
                    trackScreenName("Booklists - My Lists")
                }

                is BookListsType.FAVOURITE -> {
                    trackScreenName("Booklists - Favourited Lists")
                }

                is BookListsType.LISTS_WITH_BOOK -> {
                    trackScreenName("Booklists - Related Lists")
                }

                is BookListsType.CUSTOMER_LIST -> {
                    trackScreenName("Booklists - Customer Lists")
                }

                else -> {
                    trackScreenName("Booklists")
                }
            }
        }

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AudiobooksAppTheme {
                    // If the activity is not a FragmentNavigator, a click does nothing.
                    UserBookListViewAllScreen(
                        onBookListClick = { userBookList ->
                            (activity as? FragmentNavigator)?.navigateTo(
                                NavigationRoute.BookListDetails(BookListDetailsUIModel(userBookList))
                            )
                        },
                    )
                }
            }
        }
    }
}
