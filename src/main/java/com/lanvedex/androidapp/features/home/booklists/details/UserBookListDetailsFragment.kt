/*
 * Hosts the book-list details Compose screen inside a fragment and connects its callbacks to the
 * host activity and the view model. newInstance packs a BookListDetailsUIModel into the arguments
 * bundle. onCreateView builds the composition. Navigation goes through the activity when it
 * implements FragmentNavigator, and the more button opens a context menu whose choices call back
 * into the view model.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import android.os.Bundle
import com.lanvedex.androidapp.core.AudiobooksFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.base.interfaces.BookListContextMenuClickListener
import com.lanvedex.base.interfaces.BookListContextMenuListener
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.UserBookList
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AudiobooksFragment::class)
class UserBookListDetailsFragment : Hilt_UserBookListDetailsFragment() {

    override val screenName: String? = null

    /**
     * Created lazily on first access and scoped to this fragment, so the screen and the menu
     * callbacks below share one instance.
     */
    val viewModel by viewModels<UserBookListDetailsViewModel>()

    companion object {
        const val KEY_INITIAL_BOOKS = "KEY_INITIAL_BOOKS"
        const val KEY_BOOK_LIST_ID = "KEY_BOOK_LIST_ID"
        const val KEY_BOOK_LIST = "KEY_BOOK_LIST"

        // Each model field is written only when it is non-null, and books only when the list is
        // also non-empty. For bookListId = 5 with books = emptyList(), the bundle holds only
        // KEY_BOOK_LIST_ID = 5.
        fun newInstance(model: BookListDetailsUIModel): UserBookListDetailsFragment {
            return UserBookListDetailsFragment().apply {
                arguments = Bundle().apply {
                    model.bookListId?.let { putInt(KEY_BOOK_LIST_ID, it) }
                    model.userBookList?.let { putParcelable(KEY_BOOK_LIST, it) }
                    model.books?.let {
                        if (it.isNotEmpty()) {
                            // putParcelableArrayList takes an ArrayList, so the list is copied
                            // into one.
                            putParcelableArrayList(KEY_INITIAL_BOOKS, ArrayList(it))
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, which ties it to
        // the fragment's view rather than to window detachment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            AudiobooksAppTheme {
                // Each callback uses a safe cast on activity, so nothing happens when the activity
                // is null or is not a FragmentNavigator or BookListContextMenuListener.
                UserBookListDetailsScreen(
                    navigateToAddBook = { bookListId: Int, bookIds: String ->
                        (activity as? FragmentNavigator)?.navigateTo(
                            NavigationRoute.BookListsAddBook(bookListId = bookListId, bookIds = bookIds),
                        )
                    },
                    navigateToBookDetails = { bookDetails: BookDetailsUIModel ->
                        (activity as? FragmentNavigator)
                            ?.navigateTo(NavigationRoute.BookDetails(model = bookDetails))
                    },
                    onMoreClick = {
                        (activity as? BookListContextMenuListener)?.showContextMenuForBookList(
                            object : BookListContextMenuClickListener {
                                // The passed list is ignored, and edit mode is switched on in the
                                // view model.
                                override fun onEdit(userBookList: UserBookList) {
                                    viewModel.onEditModeChanged(true)
                                }

                                override fun onDelete(userBookList: UserBookList) {
                                    viewModel.deleteBookList()
                                }

                                override fun showCreator(profile: Profile) {
                                    (activity as? FragmentNavigator)
                                        ?.navigateTo(NavigationRoute.PublicProfile(profile.customerId.orEmpty()))
                                }

                                override fun showMyProfile() {
                                    (activity as? FragmentNavigator)
                                        ?.navigateTo(NavigationRoute.MyProfile)
                                }

                                // The isLiked argument is ignored, and the view model decides the
                                // new like status on its own.
                                override fun setFavorite(isLiked: Boolean) {
                                    viewModel.updateLikeStatus()
                                }
                            },
                            viewModel.getUserBooklist(),
                            viewModel.state.value.isListLiked,
                        )
                    },
                )
            }
        }
    }
}
