/*
 * Builds a book details screen that hosts the Compose BookDetailsScreen inside a fragment, with
 * arguments written by newInstance in one of four shapes. Clicks on the screen travel out through
 * BookDetailsScreenCallbacks to the hosting activity, cast to FragmentNavigator,
 * MainActivityListener or BillingListener. Refresh signals travel the other way through
 * uiRefreshEvent. Both a purchase result and an outside call to onChangeButtonsToPurchasedState
 * emit into that flow, and the screen collects it as a read-only SharedFlow.
 */
package com.lanvedex.androidapp.features.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.core.AudiobooksFragment
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.features.follows.FollowUserListUIModel
import com.lanvedex.androidapp.features.home.booklists.BookListDetailsFragment
import com.lanvedex.androidapp.features.profile.PublicProfileFragment
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.FollowUserListMode
import com.lanvedex.base.model.ui.BookDetailsUIModel
import com.lanvedex.base.model.ui.BookListDetailsUIModel
import com.lanvedex.navigation.FragmentNavigator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

@AndroidEntryPoint(AudiobooksFragment::class)
class BookDetailsFragment : Hilt_BookDetailsFragment(), BookDetailsButtonStateInterface {
    companion object {
        /**
         * @param model Contextual arguments for the BookDetailsScreen.
         */
        fun newInstance(model: BookDetailsUIModel): BookDetailsFragment {
            val fragment = BookDetailsFragment()
            val args = Bundle()
            // Each variant writes only its own keys, so a reader finds the other variants' keys
            // absent. "categoryName" and "categoryId" are shared names used by more than one
            // variant.
            when (model) {
                is BookDetailsUIModel.SingleBook -> {
                    args.putParcelable(BookDetailsViewModel.KEY_BOOK, model.book)
                    args.putString(BookDetailsViewModel.KEY_CATEGORY_NAME, model.categoryName)
                }
                is BookDetailsUIModel.SingleBookWithId -> {
                    args.putInt(BookDetailsViewModel.KEY_BOOK_ID, model.bookId)
                }
                is BookDetailsUIModel.Carousel -> {
                    args.putParcelableArrayList(BookDetailsViewModel.KEY_BOOK_LIST, model.books)
                    args.putInt(BookDetailsViewModel.KEY_CATEGORY_ID, model.categoryId)
                    args.putInt(BookDetailsViewModel.KEY_STARTING_POSITION, model.startingPosition)
                    args.putString(BookDetailsViewModel.KEY_CATEGORY_TYPE, model.categoryType)
                    args.putString(BookDetailsViewModel.KEY_CATEGORY_NAME, model.categoryName)
                    args.putString(BookDetailsViewModel.KEY_CATEGORY_TEXT, model.categoryText)
                }
                is BookDetailsUIModel.CarouselWithCategoryId -> {
                    args.putInt(BookDetailsViewModel.KEY_CATEGORY_ID, model.categoryId)
                    args.putInt(BookDetailsViewModel.KEY_STARTING_POSITION, model.startingPosition)
                    args.putInt(BookDetailsViewModel.KEY_STARTING_BOOK_ID, model.startingBookId)
                }
            }

            // Written for every variant after the when, so "showInstacreditDialog" is always
            // present whatever the model's shape.
            args.putBoolean("showInstacreditDialog", model.showInstaCreditDialog)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * With replay = 1, a collector that subscribes late, for example after the composition
     * restarts, still receives the most recent event. That also means a past PurchaseRefresh or
     * Error is delivered again to a new collector.
     */
    private val uiRefreshEvent =
        MutableSharedFlow<BookDetailsRefreshEvent>(replay = 1)

    override val screenName = "Book Details"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view tree's lifecycle owner, so the composition
        // and its remembered scope end with the fragment's view rather than with the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The cast runs once per composition. If the activity is not a FragmentNavigator,
            // navigator is null and every navigator?. callback below silently does nothing.
            val navigator = remember { activity as? FragmentNavigator }
            // This scope is cancelled when the composition leaves. A billing result that arrives
            // after the view is destroyed launches into a cancelled scope, so no event is emitted.
            val scope = rememberCoroutineScope()

            AudiobooksAppTheme(false) {
                // onBrowseWithCategoryId passes empty strings for the sort mode, sort title and
                // algorithm with BrowseType.STANDARD. onSeriesClick builds a CarouselWithCategoryId
                // of the series category that fills its other arguments with three empty strings,
                // 0 and false, and starts at the tapped book.
                BookDetailsScreen(
                    menuLocation = getMenuLocation(),
                    uiRefreshFlow = uiRefreshEvent.asSharedFlow(),
                    callbacks = BookDetailsScreenCallbacks(
                        onSignUp = { navigator?.openTab(NavigationBottomTab.SignUp) },
                        onShowReviews = { book -> navigator?.navigateTo(NavigationRoute.BookReviews(book)) },
                        onShowPurchasers = { book -> navigator?.navigateTo(NavigationRoute.FollowUserList(FollowUserListUIModel(book, FollowUserListMode.BOOKBUYERS))) },
                        onSimilarBookClick = { book -> navigator?.navigateTo(NavigationRoute.BookDetails(BookDetailsUIModel.SingleBook(book))) },
                        onBrowseWithCategoryId = { categoryName, categoryId ->
                            navigator?.navigateTo(
                                NavigationRoute.BrowseBooksWithCategoryId(
                                    title = categoryName,
                                    genreId = categoryId,
                                    sortMode = "",
                                    sortMenuTitle = "",
                                    algorithm = "",
                                    browseType = BrowseType.STANDARD,
                                )
                            )
                        },
                        onUserClick = { customerId -> navigator?.navigateTo(PublicProfileFragment.newInstance(customerId)) },
                        onWriteAReview = { book -> navigator?.navigateTo(NavigationRoute.WriteAReview(book)) },
                        onPlayBook = { book, categoryId, _ ->
                            (activity as? MainActivityListener)?.onPlayButtonClicked(book, categoryId)
                        },
                        onShowContextMenu = { book, menuType, contextClose ->
                            (activity as? MainActivityListener)?.showContextMenuForBook(book, menuType, contextClose)
                        },
                        onBookListClick = { bookList ->
                            navigator?.navigateTo(BookListDetailsFragment.newInstance(BookListDetailsUIModel(bookList)))
                        },
                        onSeriesClick = { categoryId, book, _ ->
                            navigator?.navigateTo(
                                NavigationRoute.BookDetails(
                                    BookDetailsUIModel.CarouselWithCategoryId(
                                        categoryId,
                                        "",
                                        "",
                                        "",
                                        0,
                                        book.id,
                                        false,
                                    )
                                )
                            )
                        },
                        onShowIAPCreditPopUp = { book ->
                            (activity as? BillingListener)?.handleIAPBookPurchase(book) { isSuccess ->
                                scope.launch {
                                    // Maps the billing result onto the refresh flow: true becomes
                                    // PurchaseRefresh and false becomes Error. There is no third
                                    // outcome.
                                    if (isSuccess) {
                                        uiRefreshEvent.emit(BookDetailsRefreshEvent.PurchaseRefresh)
                                    } else {
                                        uiRefreshEvent.emit(BookDetailsRefreshEvent.Error)
                                    }
                                }
                            }
                        },
                        onShowLoginDialog = {
                            (activity as? MainActivityListener)?.onDisplayLoginOrSignupPrompt(
                                getString(R.string.login_required_title),
                                getString(R.string.login_required_general_message),
                                null,
                                null
                            )
                        },
                        onViewPreOrders = { navigator?.navigateTo(NavigationRoute.MyProfileActivity) },
                    ),
                )
            }
        }
    }

    /**
     * Runs after the view and its composition are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the arguments bundle, so a later onCreateView on this same instance finds none
        // of the keys written by newInstance.
        arguments?.clear()
    }

    /**
     * Sets the action bar title to blank on every resume, including a return from a screen pushed
     * above this one. Nothing happens when the activity is not an AppCompatActivity or has no
     * support action bar.
     */
    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.title = ""
    }

    /**
     * Emits the same PurchaseRefresh used after a successful in-app purchase, so both paths
     * refresh the screen identically.
     */
    override fun onChangeButtonsToPurchasedState() {
        // viewLifecycleOwner throws IllegalStateException when the fragment has no view. This
        // method must therefore only be called between onCreateView and onDestroyView. The
        // launched emit is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            uiRefreshEvent.emit(BookDetailsRefreshEvent.PurchaseRefresh)
        }
    }
}
