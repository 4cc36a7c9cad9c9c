/*
 * Drives a book details screen: it resolves which book or carousel of books to show from
 * navigation arguments in SavedStateHandle, then keeps one BookDetailsUIState in a StateFlow that
 * the UI observes. The init block picks a loading path and ends in updateStateWithGeneralData,
 * which publishes the paging flow and account flags. Each time the UI reports a newly selected
 * book, onBookSelectedChange resets the per-book fields and starts parallel coroutines for
 * reviews, follow state, similar titles, book lists and purchasers. User actions update state
 * directly or send one-off BookDetailsEvent values through a channel. Several methods depend on
 * loadedBook, so they do nothing until a book has been selected.
 */
package com.lanvedex.androidapp.features.details

import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.helpers.YourBookHelper
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.androidapp.usecase.CheckRedeemStateUseCase
import com.lanvedex.androidapp.usecase.FetchBookDetailsUseCase
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase
import com.lanvedex.androidapp.usecase.PreOrderBookUseCase
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.androidapp.utils.toAdapterModel
import com.lanvedex.base.helpers.AccountHelper
import com.lanvedex.base.helpers.BadgeHelper
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.LinkData
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.model.Tag
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.NetworkConstants
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.repository.CartRepository
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.ReportContentRepository
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.utils.BookHelper
import com.lanvedex.base.utils.BookReviewManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Built through Factory, with menuLocation supplied at creation and everything else injected;
 * menuLocation switches the screen into deals/rewards mode and is passed to every tracked event.
 */
@HiltViewModel(assistedFactory = BookDetailsViewModel.Factory::class)
class BookDetailsViewModel @AssistedInject constructor(
    savedStateHandle: SavedStateHandle,
    @Assisted("menuLocation") private val menuLocation: String,
    private val reviewRepository: ReviewRepository,
    private val followsRepository: FollowsRepository,
    private val bookRepository: BookRepository,
    private val isBillingAvailableUseCase: IsBillingAvailableUseCase,
    private val accountHelper: AccountHelper,
    internal val customerRepository: CustomerRepository,
    internal val eventTracker: EventTracker,
    private val bookReviewsManager: BookReviewManager,
    private val yourBookHelper: YourBookHelper,
    private val bookHelper: BookHelper,
    private val fetchBookDetailsUseCase: FetchBookDetailsUseCase,
    private val reportRepository: ReportContentRepository,
    private val bookListRepository: BookListRepository,
    private val featureCheck: FeatureCheck,
    private val badgeHelper: BadgeHelper,
    private val flavorConfig: FlavorConfigInterface,
    private val checkRedeemStateUseCase: CheckRedeemStateUseCase,
    private val preOrderBookUseCase: PreOrderBookUseCase,
    private val cartRepository: CartRepository,
) : ViewModel() {

    /**
     * Book whose details currently fill the per-book state; null until the first
     * onBookSelectedChange, so refresh and report actions are no-ops before then.
     */
    private var loadedBook: Book? = null
    /**
     * Makes the scrolled-to-reviews event fire at most once per ViewModel instance.
     */
    private var reviewEventSent: Boolean = false
    /**
     * Keeps the VIP flags of the shown book in step with the cart; replaced on each book change.
     */
    private var vipStateJob: Job? = null
    /**
     * Starts with the loading flag true and the error flag false, so the UI shows a loader until
     * one init branch either publishes data or marks an error.
     */
    internal val _state = MutableStateFlow(
        BookDetailsUIState(
            flowOf(),
            0,
            0,
            listOf(),
            listOf(),
            listOf(),
            flowOf(),
            false,
            FollowMode.CAN_FOLLOW,
            ReviewInfo(null, null, false),
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            false,
            false,
            true, // IsLoading
            false, // Error
            0
        )
    )
    val state: StateFlow<BookDetailsUIState> = _state.asStateFlow()
    /**
     * A Channel() built with no arguments is a rendezvous channel, so send suspends until the UI
     * receives; that is why every send below runs inside a launched coroutine.
     */
    val event = Channel<BookDetailsEvent>()
    /**
     * Read once from saved state in init and cleared after the first selected book, so the redeem
     * check is requested at most once.
     */
    private var showInstacreditPopUp: Boolean = false

    init {
        // Arguments are tried in a fixed precedence: a full Book, then a book id, then a non-empty
        // book list, then an empty list (error), then a category id, and otherwise an error; the
        // first match wins even if later keys are also present.
        val book = savedStateHandle.get<Book>(KEY_BOOK)
        val bookId = savedStateHandle.get<Int>(KEY_BOOK_ID)
        val bookList = savedStateHandle.get<ArrayList<Book>>(KEY_BOOK_LIST)
        val categoryId = savedStateHandle.get<Int>(KEY_CATEGORY_ID)
        val categoryName = savedStateHandle.get<String>(KEY_CATEGORY_NAME)
        showInstacreditPopUp = savedStateHandle[KEY_SHOW_INSTACREDIT_DIALOG] ?: false

        // GENERAL BOOK LOADING LOGIC
        when {
            // Loading book from data
            book != null -> {
                // A Book passed in directly needs no network call, so it is wrapped as a
                // single-item PagingData.
                eventTracker.logCrashlytics(CrashlyticsLog.TappedBook(book.title))
                updateStateWithGeneralData(
                    flowOf(PagingData.from(listOf(book))).cachedIn(viewModelScope),
                    categoryName = categoryName ?: ""
                )
            }
            // Loading book from ID
            bookId != null -> {
                viewModelScope.launch {
                    // Only a single fetched book is shown on this path; position and category
                    // fields keep their defaults.
                    val result = fetchBookDetailsUseCase(bookId)
                    if (result.isSuccess) {
                        val resultBook = result.getOrThrow()
                        eventTracker.logCrashlytics(CrashlyticsLog.TappedBook(resultBook.title))
                        updateStateWithGeneralData(
                            flowOf(PagingData.from(listOf(resultBook))).cachedIn(viewModelScope),
                            categoryName = categoryName ?: ""
                        )
                    }
                    // isSuccess and onFailure are mutually exclusive, so exactly one of the two
                    // blocks runs for a given result.
                    result.onFailure {
                        eventTracker.logCrashlytics(CrashlyticsLog.TappedBook("Failed API call bookId: $bookId"))
                        _state.update { it.copy(hasError = true, isLoading = false) }
                    }
                }
            }
            // Loading book from book list
            bookList?.isNotEmpty() == true -> {
                // Missing or negative positions fall back to 0; for example -3 becomes 0, while 4
                // stays 4.
                val startingPosition = savedStateHandle.get<Int>(KEY_STARTING_POSITION)?.takeIf { it >= 0 } ?: 0
                val categoryType = savedStateHandle.get<String>(KEY_CATEGORY_TYPE)
                val categoryText = savedStateHandle.get<String>(KEY_CATEGORY_TEXT)

                // Pages come from the repository only when a category id was also passed, seeding
                // it with the given list; without a category id the pager receives the given list
                // as a single PagingData.
                val booksFlow = categoryId?.let {
                    bookRepository.fetchBookList(it, initialData = bookList)
                } ?: flowOf(PagingData.from(bookList.toList()))

                // getOrNull keeps an out-of-range position from throwing; the crash log then
                // records a null title.
                val book = bookList.getOrNull(startingPosition)
                eventTracker.logCrashlytics(CrashlyticsLog.TappedBook("Carousel: ${book?.title}"))
                updateStateWithGeneralData(
                    booksFlow.cachedIn(viewModelScope),
                    position = startingPosition,
                    categoryId = categoryId.toString(),
                    categoryType = categoryType ?: "",
                    categoryName = categoryName ?: "",
                    categoryText = categoryText ?: ""
                )
            }
            // An empty list counts as an error even when a category id is present, because this
            // branch is matched before the category branch.
            bookList != null -> {
                _state.update { it.copy(hasError = true, isLoading = false) }
            }
            // Loading book from category ID
            categoryId != null -> {
                viewModelScope.launch {
                    // This first request only confirms the category has books and supplies its
                    // metadata and the starting title; the actual pages come from fetchBookList
                    // below.
                    val result = bookRepository.getCategoryBookList(categoryId, 0, 1)
                    if (result.isSuccess) {
                        val resultValue = result.getOrThrow()
                        // Books arrive keyed in a map; sorting by key and dropping null values
                        // yields them in key order.
                        val sortedBooks = resultValue.books?.toSortedMap()?.values?.filterNotNull()
                            ?: listOf()

                        if (sortedBooks.isNotEmpty()) {
                            val startingPosition = savedStateHandle.get<Int>(KEY_STARTING_POSITION)?.takeIf { it >= 0 } ?: 0
                            // Like the position, a missing or negative starting book id becomes 0.
                            val startingBookId = savedStateHandle.get<Int>(KEY_STARTING_BOOK_ID)?.takeIf { it >= 0 } ?: 0
                            val book = sortedBooks.getOrNull(startingPosition)
                            eventTracker.logCrashlytics(CrashlyticsLog.TappedBook("Carousel: ${book?.title}"))
                            // Cached in viewModelScope so that re-collection, for example after a
                            // configuration change, reuses loaded pages instead of requesting them
                            // again.
                            val booksFlow = bookRepository.fetchBookList(categoryId)
                                .cachedIn(viewModelScope)
                            updateStateWithGeneralData(
                                booksFlow = booksFlow,
                                position = startingPosition,
                                startingBookId = startingBookId,
                                categoryId = resultValue.categoryId ?: "",
                                categoryType = resultValue.categoryType ?: "",
                                categoryName = resultValue.categoryName ?: "",
                                categoryText = resultValue.categoryText ?: ""
                            )
                        } else {
                            _state.update { it.copy(hasError = true, isLoading = false) }
                        }
                    }
                    result.onFailure {
                        eventTracker.logCrashlytics(CrashlyticsLog.TappedBook("Carousel: API failure categoryId: $categoryId"))
                        _state.update { it.copy(hasError = true, isLoading = false) }
                    }
                }
            }
            else -> {
                // Reached when no usable argument was passed at all.
                eventTracker.logCrashlytics(CrashlyticsLog.TappedBook("Fragment error, no data"))
                _state.update { it.copy(hasError = true, isLoading = false) }
            }
        }
    }

    /**
     * Every successful init path ends here; loading is cleared only after the credit and login
     * checks have finished, so the UI never sees data without these flags.
     */
    private fun updateStateWithGeneralData(
        booksFlow: Flow<PagingData<Book>>,
        position: Int = 0,
        startingBookId: Int = 0,
        categoryId: String = "",
        categoryType: String = "",
        categoryName: String = "",
        categoryText: String = ""
    ) {
        viewModelScope.launch {
            // True only when billing is available, there is no active subscription, the account is
            // not a free trial, and credits are at most zero; for example a billing-capable,
            // non-subscribed account with 0 credits yields true, while any subscriber yields
            // false.
            val hasLeftCredits = with(accountHelper) {
                if (isBillingAvailableUseCase() && !hasActiveSubscription() && !isFreeTrialAccount) {
                    customerRepository.getNumberOfCredits() <= 0
                } else {
                    false
                }
            }
            // Stored in state because canShowDownloadButton later reads it from state.value rather
            // than asking the repository.
            val isLoggedIn = customerRepository.isLoggedIn()
            _state.update {
                it.copy(
                    booksFlow = booksFlow,
                    startingBookId = startingBookId,
                    selectedPosition = position,
                    categoryId = categoryId,
                    categoryType = categoryType,
                    categoryName = categoryName,
                    categoryText = categoryText,
                    isLoggedIn = isLoggedIn,
                    showSignUpButton = hasLeftCredits,
                    isOnDealsOrRewards = isDetailsFromDealsOrRewards(),
                    customerId = customerRepository.getCustomerId().toIntOrNull() ?: 0,
                    isLoading = false,
                )
            }
        }
    }

    /**
     * Failures are silent and leave the review list as it was, which after a book change is the
     * empty list set in onBookSelectedChange.
     */
    private suspend fun getReviews(bookId: Int) {
        val response = reviewRepository.getBookReviews(bookId, 10)
        if (response.isSuccess && loadedBook?.id == bookId) {
            val resultValue = response.getOrThrow()
            val data = resultValue.reviews
                ?.toSortedMap()
                ?.values
                ?.filterNotNull() ?: listOf()

            // Blocked reviews are removed before the cap, so the screen still shows three if
            // enough remain; for example 10 fetched with 2 blocked leaves 8, of which the first 3
            // are kept.
            val result = data
                .filter { !reviewRepository.isReviewBlocked(it.reviewId) }
                .take(3)

            _state.update {
                it.copy(
                    reviews = result
                )
            }
        }
    }

    /**
     * The flavor flag is checked here as well as by the caller, so calling this directly still
     * respects it; a null profile list leaves state unchanged.
     */
    private suspend fun getBookPurchasers(bookId: Int) {
        if (flavorConfig.shouldShowBookPurchasers) {
            val result = followsRepository.getBookPurchasers(bookId, 0, 6)
            if (result.isSuccess && loadedBook?.id == bookId) {
                val listenerProfiles = result.getOrThrow().profiles
                if (listenerProfiles != null) {
                    _state.update {
                        it.copy(
                            bookPurchasers = listenerProfiles,
                        )
                    }
                }
            }
        }
    }

    /**
     * Lists containing the book are sorted by popularity and mapped to adapter models using the
     * current favourite list ids, then cached so repeat collectors share the same pages.
     */
    private fun getBookListsFlow(bookId: Int): Flow<PagingData<BookListAdapterModel>> =
        bookListRepository.fetchBookListsForListType(
            BookListsType.LISTS_WITH_BOOK(bookId = bookId),
            sortOrder = BookListsSort.POPULARITY,
            limit = 10,
        ).toAdapterModel(bookListRepository.getFavoriteBookListIds())
            .cachedIn(viewModelScope)

    /**
     * A null book map becomes an empty list, so a successful but empty response clears the similar
     * titles.
     */
    private suspend fun getSimilarTitles(bookId: Int) {
        val result = bookRepository.getSimilarBooks(bookId)
        if (result.isSuccess && loadedBook?.id == bookId) {
            val resultValue = result.getOrThrow()
            val response = resultValue.books
            val books = response?.toSortedMap()?.values?.filterNotNull()?.toList() ?: listOf()
            _state.update {
                it.copy(
                    similarTitles = books,
                )
            }
        }
    }

    /**
     * Looks up the locally cached rating data for the book, falling back to an empty ReviewInfo
     * when none exists.
     */
    private fun getUserReview(bookId: Int): ReviewInfo =
        bookReviewsManager.reviewsInfo[bookId] ?: ReviewInfo(null, null, false)

    private suspend fun isUserFollowingContent(book: Book): FollowMode =
        if (followsRepository.isUserFollowingContentFromBook(book)) {
            FollowMode.FOLLOWING
        } else {
            FollowMode.CAN_FOLLOW
        }

    /**
     * Hidden for coming-soon books and whenever the screen was opened from deals or rewards.
     */
    private fun canShowPlayButton(book: Book): Boolean =
        !book.isComingSoon && !isDetailsFromDealsOrRewards()

    /**
     * Shown when the book is either not in the user's books or not purchased, and it is not coming
     * soon, the user is logged in according to current state, and the screen is not in
     * deals/rewards mode.
     */
    private fun canShowDownloadButton(book: Book): Boolean =
        (!yourBookHelper.isInYourBooks(book) || !book.isPurchased)
                && !book.isComingSoon
                && state.value.isLoggedIn
                && !isDetailsFromDealsOrRewards()

    private fun canShowWishlistButton(book: Book): Boolean =
        !book.isPurchased && !book.isFree && !isDetailsFromDealsOrRewards()

    /**
     * Matches the two menu names case-insensitively, so for example "vip rewards" also counts.
     */
    private fun isDetailsFromDealsOrRewards(): Boolean =
        menuLocation.equals("VIP Rewards", ignoreCase = true) ||
                menuLocation.equals("Member Deals", ignoreCase = true)

    /**
     * Offered only from VIP Rewards, for a book that can be had with a credit while credits are
     * left and the user does not own it yet.
     */
    private fun canShowSelectForVipButton(book: Book, noCreditLeft: Boolean): Boolean =
        book.isCanGetWithCredit && !yourBookHelper.isInYourBooks(book) && !noCreditLeft &&
                !book.isPurchased && menuLocation.equals("VIP Rewards", ignoreCase = true)

    /**
     * True if any one of listen history, free, already listened, or purchased applies.
     */
    private fun isBookFreeOwnedOrListenedToBefore(book: Book): Boolean =
        yourBookHelper.isInListenHistory(book) || book.isFree || book.hasListened || book.isPurchased

    /**
     * Assisted factory that supplies menuLocation at runtime while Hilt/Dagger injects the
     * remaining constructor parameters.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted("menuLocation") menuLocation: String): BookDetailsViewModel
    }

    /**
     * Called by the UI whenever the visible book changes, for example when paging through a
     * carousel.
     */
    fun onBookSelectedChange(book: Book, position: Int = 0) {
        // The redeem-state request goes out for the first book reported after creation, then the
        // flag is cleared.
        if (showInstacreditPopUp) {
            viewModelScope.launch {
                event.send(BookDetailsEvent.CheckRedeemState(book))
            }
            showInstacreditPopUp = false
        }
        // Reselecting the book already loaded keeps its fetched data and starts no new requests.
        if (loadedBook?.id != book.id) {
            // Clears everything fetched for the previous book before the new requests start, so
            // stale reviews or similar titles never appear next to the new book; starting book id
            // is reset to 0 because it only matters for the initial scroll.
            _state.update {
                it.copy(
                    startingBookId = 0,
                    selectedPosition = position,
                    similarTitles = listOf(),
                    reviews = listOf(),
                    bookPurchasers = listOf(),
                    bookListsFlow = flowOf(),
                    isWishlisted = book.isSaved,
                    isPreOrdered = book.isPreOrdered,
                    userReviewInfo = getUserReview(book.id),
                    canShowPlayButton = canShowPlayButton(book),
                    canShowDownloadButton = canShowDownloadButton(book),
                    canShowWishlistButton = canShowWishlistButton(book),
                    seriesTitle = book.seriesTitle.takeIf { it != "null" } ?: "",
                    seriesPosition = book.seriesPosition ?: "",
                    badgeUrl = badgeHelper.getBadgeUrl(book.badgeId),
                )
            }

            // Set before the requests are launched, which is what makes the id check above skip
            // repeated selections and lets results for an earlier book be dropped.
            loadedBook = book

            // Each fetch runs in its own coroutine, so a slow or failing request does not delay
            // the others and results reach state in any order.
            viewModelScope.launch {
                val followMode = isUserFollowingContent(book)
                if (loadedBook?.id == book.id) _state.update { it.copy(followMode = followMode) }
            }
            viewModelScope.launch { getReviews(book.id) }
            // The VIP flags follow the cart and the credit count for as long as this book is shown.
            vipStateJob?.cancel()
            vipStateJob = combine(
                cartRepository.availableCreditsFlow,
                cartRepository.isBookInCart(book.id)
            ) { credits, isInCart ->
                _state.update {
                    it.copy(
                        canShowSelectForVipButton = canShowSelectForVipButton(book, credits <= 0),
                        isSelectedForVip = isInCart
                    )
                }
            }.launchIn(viewModelScope)

            // In deals/rewards mode the book lists stay as the empty flow set above.
            if (!isDetailsFromDealsOrRewards()) { // Content not shown for deals or rewards
                viewModelScope.launch { getSimilarTitles(book.id) }
                if (featureCheck.shouldShowBooklists()) {
                    _state.update {
                        it.copy(
                            bookListsFlow = getBookListsFlow(book.id),
                        )
                    }
                }
                if (flavorConfig.shouldShowBookPurchasers) {
                    viewModelScope.launch { getBookPurchasers(book.id) }
                }
            }
        }
    }

    /**
     * The event is tracked before the link is sent to the UI.
     */
    fun onShare(bookId: Int) {
        viewModelScope.launch {
            eventTracker.sendShareBookTappedEvent(bookId, menuLocation)
            // The link is the current environment's base domain, followed by the book link path
            // and the numeric id.
            val url = "${NetworkConstants.CURRENT_ENVIRONMENT.baseDomain}${LinkData.BOOK.path}${bookId}"
            event.send(BookDetailsEvent.ShareBook(url))
        }
    }

    /**
     * Tracking runs before navigation is requested, both in the same coroutine, so the order is
     * kept.
     */
    fun onSimilarBookClicked(currentBook: Book, similarBook: Book, source: String?, categoryName: String?) {
        viewModelScope.launch {
            eventTracker.sendSimilarBookTapEvent(currentBook.id, similarBook.id, menuLocation, source, categoryName)
            event.send(BookDetailsEvent.ShowSimilarBook(similarBook))
        }
    }

    /**
     * Delegates to onTagClickBody with this ViewModel, inside viewModelScope so it may suspend.
     */
    fun onTagClick(tag: Tag) {
        viewModelScope.launch {
            onTagClickBody(tag, this@BookDetailsViewModel)
        }
    }

    /**
     * Optimistic update: the new rating is shown at once and replaced or rolled back when the
     * server answers.
     */
    fun onRateBook(bookId: Int, rating: Int) {
        val reviewInfo = state.value.userReviewInfo.copy(
            bookRating = rating
        )
        _state.update {
            it.copy(
                userReviewInfo = reviewInfo,
            )
        }

        viewModelScope.launch {
            eventTracker.sendRateBookEvent(bookId, rating.toFloat())
            // Rating is sent as a string; the narrator argument is left out here, unlike
            // onRateNarrator.
            val result = reviewRepository.rateBook(bookId.toString(), rating.toString())
            if (result.isSuccess) {
                val updatedUserReview =
                    (bookReviewsManager.reviewsInfo[bookId] ?: ReviewInfo(null, null, false)).copy(
                        bookRating = rating
                    )
                // Writes back into the reviewsInfo map, so later getUserReview
                // calls, including a rollback, see the new rating.
                bookReviewsManager.reviewsInfo[bookId] = updatedUserReview
                _state.update {
                    it.copy(
                        userReviewInfo = updatedUserReview,
                    )
                }
            }
            // Rollback reads the cached value, which still holds the pre-edit rating because the
            // cache is only written on success.
            result.onFailure { throwable ->
                // Roll back to last state
                val userReviewInfo = getUserReview(bookId)
                _state.update {
                    it.copy(
                        userReviewInfo = userReviewInfo,
                    )
                }
                event.send(BookDetailsEvent.Error(throwable.message ?: ""))
            }
        }
    }

    /**
     * Same optimistic pattern as onRateBook, but no rate event is tracked.
     */
    fun onRateNarrator(bookId: Int, rating: Int) {
        val reviewInfo = _state.value.userReviewInfo.copy(
            narratorRating = rating
        )
        _state.update {
            it.copy(
                userReviewInfo = reviewInfo,
            )
        }

        viewModelScope.launch {
            // The book rating argument keeps its default so only the narrator rating is sent.
            val result = reviewRepository.rateBook(bookId.toString(), narratorRating = rating.toString())
            if (result.isSuccess) {
                val updatedUserReview =
                    (bookReviewsManager.reviewsInfo[bookId] ?: ReviewInfo(null, null, false)).copy(
                        narratorRating = rating
                    )
                bookReviewsManager.reviewsInfo[bookId] = updatedUserReview
                _state.update {
                    it.copy(
                        userReviewInfo = updatedUserReview,
                    )
                }
            }
            result.onFailure { throwable ->
                // Roll back to last state
                _state.update {
                    it.copy(
                        userReviewInfo = getUserReview(bookId),
                    )
                }
                event.send(BookDetailsEvent.Error(throwable.message ?: ""))
            }
        }
    }

    /**
     * Ignores updates for any book other than the loaded one, since isSaved belongs to the
     * displayed book.
     */
    fun onUpdateWishlistState(bookId: Int, isWishlisted: Boolean) {
        if (loadedBook?.id == bookId) {
            _state.update {
                it.copy(
                    isWishlisted = isWishlisted
                )
            }
        }
    }

    /**
     * Updates the saved flag before the request completes; logged-out users only get the login
     * dialog event.
     */
    fun onWishlistClick(book: Book, isAdding: Boolean) {
        if (state.value.isLoggedIn) {
            onUpdateWishlistState(book.id, isAdding)
            viewModelScope.launch {
                onWishlistClickBody(isAdding, this@BookDetailsViewModel, book)
            }
        } else {
            viewModelScope.launch { event.send(BookDetailsEvent.ShowLoginRequiredDialog) }
        }
    }

    fun onUpdateFollowState(book: Book) {
        viewModelScope.launch {
            _state.update { it.copy(followMode = isUserFollowingContent(book)) }
        }
    }

    /**
     * Runs the redeem use case with callbacks built by the action classes beside this one, each
     * bound to this ViewModel and some to the book; no credit left counts as a claimed VIP book.
     */
    fun onCheckRedeemState(book: Book, activity: Activity, intent: String) {
        viewModelScope.launch {
            checkRedeemStateUseCase.invoke(
                book,
                activity,
                intent,
                menuLocation,
                cartRepository.availableCreditsFlow.first() <= 0,
                ShowAlreadyAddedMessageAction(this@BookDetailsViewModel),
                ShowMaxTwoBooksMessageAction(this@BookDetailsViewModel),
                AddToLibraryAction(this@BookDetailsViewModel, book),
                ShowLoginRequiredDialogAction(this@BookDetailsViewModel),
                ShowIapCreditPopUpAction(this@BookDetailsViewModel, book),
                ErrorAction(this@BookDetailsViewModel),
            )
        }
    }

    /**
     * The "download" label is both the tracked action and the intent passed to the redeem check.
     */
    fun onDownloadBook(book: Book, activity: Activity, categoryId: String) {
        viewModelScope.launch {
            eventTracker.sendPlayBookEvent(
                book.isAbridged,
                book.author,
                book.id,
                book.durationInSeconds,
                book.title,
                EventTracker.BUTTON_TAPPED_DOWNLOAD_VALUE,
                bookHelper.isSampleHack(book),
                menuLocation,
                categoryId,
            )
            eventTracker.logCrashlytics(CrashlyticsLog.TappedDownload(book.title))
            // onCheckRedeemState launches its own coroutine, so this call returns right after
            // starting it.
            onCheckRedeemState(book, activity, "download")
        }
    }

    /**
     * Logged-out users get a login event and no request is made.
     */
    fun onLikeReview(reviewId: String, isLiked: Boolean) {
        viewModelScope.launch {
            if (!state.value.isLoggedIn) {
                event.send(BookDetailsEvent.LoginRequired)
                return@launch
            }
            val result = reviewRepository.updatedLikeReview(reviewId, isLiked)
            // Reloading reviews after a failure replaces whatever like state the UI showed with
            // server data.
            result.onFailure { throwable ->
                loadedBook?.let { getReviews(it.id) }
                event.send(BookDetailsEvent.Error(throwable.message ?: ""))
            }
        }
    }

    /**
     * The login check reads the repository directly rather than the cached state flag.
     */
    fun onReportReview(id: Int, actionType: ActionType) {
        viewModelScope.launch {
            with(customerRepository) {
                if (!isLoggedIn()) {
                    event.send(BookDetailsEvent.LoginRequired)
                    return@launch
                }
            }
            val result = reportRepository.reportContent(
                FlagTarget.REVIEW,
                id,
                actionType
            )
            if (result.isSuccess) {
                event.send(BookDetailsEvent.ReviewReportSuccess(actionType))
                // Only a block reloads reviews, and getReviews then filters out the newly blocked
                // entry.
                loadedBook?.let { if (actionType == ActionType.Block) getReviews(it.id) }
            }
            result.onFailure { throwable ->
                event.send(BookDetailsEvent.Error(throwable.message ?: ""))
            }
        }
    }

    /**
     * Delegates to onNotifyComingSoonBookBody with this ViewModel and the given email.
     */
    fun onNotifyComingSoonBook(bookId: Int, email: String) {
        viewModelScope.launch {
            onNotifyComingSoonBookBody(email, this@BookDetailsViewModel, bookId)
        }
    }

    /**
     * isLiked is the desired new state: false unlikes, true likes.
     */
    fun onLikeBookList(bookListId: Int, isLiked: Boolean) {
        viewModelScope.launch {
            with(customerRepository) {
                if (!isLoggedIn()) {
                    event.send(BookDetailsEvent.LoginRequired)
                    return@launch
                }
            }
            val success = if (!isLiked) {
                bookListRepository.unlikeBookList(bookListId)
            } else {
                bookListRepository.likeBookList(bookListId)
            }
            // The repositories report only a Boolean, so the error event carries no message.
            if (!success) event.send(BookDetailsEvent.Error())
        }
    }

    /**
     * Recomputes the three action buttons from the loaded book; does nothing if no book has been
     * loaded.
     */
    fun onUpdateToPurchasedState() {
        loadedBook?.let {
            _state.update { state ->
                state.copy(
                    canShowPlayButton = canShowPlayButton(it),
                    canShowDownloadButton = canShowDownloadButton(it),
                    canShowWishlistButton = canShowWishlistButton(it),
                )
            }
        }
    }

    /**
     * Called as the reviews section is reached while scrolling; later calls are ignored.
     */
    fun onReviewBlockReached(bookId: Int) {
        // Only send the event once
        if (!reviewEventSent) {
            reviewEventSent = true
            eventTracker.sendScrolledToReviewsEvent(bookId)
        }
    }

    /**
     * Hides both download and wishlist buttons unconditionally.
     */
    fun onUpdateDownloadState() {
        _state.update { it.copy(canShowDownloadButton = false, canShowWishlistButton = false) }
    }

    /**
     * Shows the cached user rating at once, then refetches the public review list.
     */
    fun onRefreshUserReview() {
        loadedBook?.let { book ->
            _state.update { it.copy(userReviewInfo = getUserReview(book.id)) }
            viewModelScope.launch { getReviews(book.id) }
        }
    }

    /**
     * The tag's category id is the last number of its action link; it is tracked, then the UI is
     * asked to browse that category under the tag's name.
     */
    private suspend fun onTagClickBody(tag: Tag, viewModel: BookDetailsViewModel) {
        val categoryId = (tag.action ?: "").extractCategoryOrBookId()
        viewModel.eventTracker.sendTagTappedEvent(categoryId)
        viewModel.event.send(BookDetailsEvent.NavigateToTag(tag.tag ?: "", categoryId))
    }

    /**
     * The saved flag was already switched by the caller; a failed request switches it back and
     * reports the error.
     */
    private suspend fun onWishlistClickBody(isAdding: Boolean, viewModel: BookDetailsViewModel, book: Book) {
        val result = if (isAdding) {
            viewModel.eventTracker.sendAddBookToWishlistEvent()
            viewModel.customerRepository.addToWishlist(book)
        } else {
            viewModel.eventTracker.sendRemoveBookFromWishlistEvent()
            viewModel.customerRepository.removeFromWishlist(book)
        }
        result.onFailure { throwable ->
            viewModel.onUpdateWishlistState(book.id, !isAdding)
            viewModel.event.send(BookDetailsEvent.Error(throwable.message ?: ""))
        }
    }

    /**
     * An address that is not an email is refused before any request is made.
     */
    private suspend fun onNotifyComingSoonBookBody(email: String, viewModel: BookDetailsViewModel, bookId: Int) {
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            viewModel.event.send(BookDetailsEvent.InvalidEmail)
            return
        }
        viewModel.customerRepository.notifyComingSoonBook(bookId, email.trim())
            .onSuccess { viewModel.event.send(BookDetailsEvent.NotifyComingSoonSuccess) }
            .onFailure { viewModel.event.send(BookDetailsEvent.Error(it.message ?: "")) }
    }

    /**
     * Pre-orders the book through the shared use case, which shows its own dialogs; on success
     * the screen shows the book as pre-ordered.
     */
    fun onPreOrder(book: Book, activity: Activity) {
        viewModelScope.launch {
            preOrderBookUseCase(book, activity, "") {
                _state.update { it.copy(isPreOrdered = true) }
            }
        }
    }

    /**
     * Puts the book in the VIP cart or takes it out again; the cart collector updates the state.
     */
    fun onVipClick(book: Book) {
        viewModelScope.launch {
            if (cartRepository.isBookInCart(book.id).first()) {
                cartRepository.removeItem(book.id)
            } else if (!cartRepository.addItem(book.id, book.coverUrl, EventTracker.VipSource.Vip)) {
                event.send(BookDetailsEvent.Error())
            }
        }
    }

    /**
     * Called when the context menu changed the VIP selection of the shown book.
     */
    fun onVipStateUpdated() {
        loadedBook?.let { book ->
            viewModelScope.launch {
                val isInCart = cartRepository.isBookInCart(book.id).first()
                _state.update { it.copy(isSelectedForVip = isInCart) }
            }
        }
    }

    /**
     * Re-reads what may have changed while the screen was away: the login state, the user's
     * rating and the follow state of the shown book.
     */
    fun onRefreshVolatileData() {
        viewModelScope.launch {
            val isLoggedIn = customerRepository.isLoggedIn()
            _state.update { it.copy(isLoggedIn = isLoggedIn) }
            loadedBook?.let { book ->
                _state.update {
                    it.copy(userReviewInfo = getUserReview(book.id), followMode = isUserFollowingContent(book))
                }
            }
        }
    }

    /**
     * Closing the channel ends any UI collection of events once the ViewModel is discarded.
     */
    override fun onCleared() {
        event.close()
        super.onCleared()
    }

    /**
     * Keys for navigation arguments in SavedStateHandle; init reads them and their presence
     * chooses the loading path.
     */
    companion object {
        const val KEY_BOOK = "book"
        const val KEY_BOOK_ID = "bookId"
        const val KEY_BOOK_LIST = "bookList"
        const val KEY_CATEGORY_ID = "categoryId"
        const val KEY_CATEGORY_NAME = "categoryName"
        const val KEY_CATEGORY_TYPE = "categoryType"
        const val KEY_CATEGORY_TEXT = "categoryText"
        const val KEY_STARTING_POSITION = "startingPosition"
        const val KEY_STARTING_BOOK_ID = "startingBookId"
        const val KEY_SHOW_INSTACREDIT_DIALOG = "showInstacreditDialog"
    }
}
