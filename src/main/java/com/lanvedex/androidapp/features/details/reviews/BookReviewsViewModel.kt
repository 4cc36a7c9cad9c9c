/*
 * Drives a book's reviews screen through one state flow holding the book, the user's rating, a
 * cached paged review list, the review summary, login status and customer id. updateState rebuilds
 * the paged list whenever the rating filter or edition changes. It hands the repository a shared
 * flow whose summaries reach the state through the collector started in init. Rating, liking and
 * reporting call repositories and send their outcomes as one-off events through a channel.
 */
package com.lanvedex.androidapp.features.details.reviews

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.model.ReviewsInfo
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.ReportContentRepository
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.base.utils.BookReviewManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = BookReviewsViewModel.Factory::class)
class BookReviewsViewModel @AssistedInject constructor(
    @Assisted private val book: Book?,
    private val reviewRepository: ReviewRepository,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    private val bookReviewManager: BookReviewManager,
    private val reportRepository: ReportContentRepository,
    private val customerRepository: CustomerRepository
) : ViewModel() {
    /**
     * The last chosen star filter, where null means no filter; it is kept so edition switches and
     * block refreshes reuse it.
     */
    private var selectedRatingFilter: Int? = null
    /**
     * Placeholder state with an empty review flow and zeroed fields until the first updateState
     * replaces them.
     */
    internal val _state = MutableStateFlow(
        BookReviewsUIState(
            book = book,
            rating = 0,
            reviewsFlow = flowOf(),
            reviewsInfo = null,
            isLoggedIn = false,
            customerId = 0
        )
    )
    /**
     * It has no replay buffer, so only summaries emitted while the init collector is subscribed
     * reach the state.
     */
    private val reviewsInfoFlow = MutableSharedFlow<ReviewsInfo>()

    val state: StateFlow<BookReviewsUIState> = _state.asStateFlow()
    /**
     * A default Channel is rendezvous, so each send suspends until the screen receives the event.
     */
    val event = Channel<BookReviewsEvent>()

    @AssistedFactory
    interface Factory {
        fun create(book: Book?): BookReviewsViewModel
    }

    /**
     * customBook, when given, replaces the constructor book for this rebuild; a null book queries
     * the repository with id -1.
     */
    private fun updateState(filterRating: Int?, customBook: Book? = null) {
        val book = customBook ?: this.book
        selectedRatingFilter = filterRating
        viewModelScope.launch {
            // reviewsInfo is carried over so the old summary stays until the new flow emits. A
            // customer id that is not numeric becomes 0.
            _state.update {
                it.copy(
                    book = book,
                    rating = getRating(book?.id),
                    reviewsFlow = reviewRepository.bookReviewsFlow(
                        bookId = book?.id ?: -1,
                        filterRating = selectedRatingFilter,
                        reviewsInfoFlow = reviewsInfoFlow
                    ).cachedIn(viewModelScope),
                    reviewsInfo = it.reviewsInfo,
                    isLoggedIn = isLoggedInUseCase.invoke(),
                    customerId = customerRepository.getCustomerId().toIntOrNull()?:0
                )
            }
        }
    }

    /**
     * Reads the rating cached in the shared manager map; a null id, a missing entry or a null
     * rating each give 0.
     */
    private fun getRating(bookId: Int?) =
        if (bookId != null && bookReviewManager.reviewsInfo.containsKey(bookId)) {
            bookReviewManager.reviewsInfo[bookId]?.bookRating ?: 0
        } else 0

    /**
     * The collector is launched before the first review flow is built, so summaries emitted by it
     * have a subscriber.
     */
    init {
        viewModelScope.launch {
            reviewsInfoFlow.distinctUntilChanged().collect { reviewsInfo ->
                _state.update {
                    it.copy(
                        reviewsInfo = reviewsInfo
                    )
                }
            }
        }
        updateState(null)
    }

    fun onSelectRatingFilter(rating: Int?) {
        updateState(rating)
    }

    fun onAbridgementSelect(type: AbridgementType) {
        // The current book is kept when its abridged flag matches the request. For example, with
        // isAbridged true, choosing Abridged keeps it and choosing Unabridged switches to
        // alternateAbridgement. A null result leaves the state unchanged.
        viewModelScope.launch {
            (if ((book?.isAbridged == true) == (type == AbridgementType.Abridged)) book else book?.alternateAbridgement)?.let { updateState(selectedRatingFilter, it) }
        }
    }

    fun onBookRate(rate: Int) {
        viewModelScope.launch {
            // Without a book, nothing is sent and no event is raised.
            val bookId = book?.id ?: return@launch
            val request = reviewRepository.rateBook(bookId.toString(), rate.toString())
            if (request.isSuccess) {
                // Updating the manager cache lets later getRating calls, such as after a filter
                // change, return the new rating; a missing entry starts from a default ReviewInfo.
                bookReviewManager.reviewsInfo[bookId] =
                    (bookReviewManager.reviewsInfo[bookId] ?: ReviewInfo()).copy(bookRating = rate)
                _state.update { it.copy(rating = rate) }
            } else {
                event.send(BookReviewsEvent.Error())
            }
        }
    }

    fun onLikeReview(reviewId: String, isLiked: Boolean) {
        viewModelScope.launch {
            // On success, only the event is sent; the review list itself is not reloaded here.
            val request = reviewRepository.updatedLikeReview(reviewId, isLiked)
            if (request.isSuccess) {
                event.send(BookReviewsEvent.ReviewLikeAction)
            } else {
                event.send(BookReviewsEvent.Error())
            }
        }
    }

    fun onReportReview(id: Int, actionType: ActionType) {
        viewModelScope.launch {
            reportRepository.reportContent(
                targetType = FlagTarget.REVIEW,
                id = id,
                actionType = actionType
            ).apply {
                // A block rebuilds the paged flow for the book now in state with the same filter,
                // so the list is fetched again; a plain report only sends its success event.
                onSuccess { response ->
                    if (actionType ==  ActionType.Block){
                        _state.update {
                            it.copy(
                                reviewsFlow = reviewRepository.bookReviewsFlow(
                                    bookId = it.book?.id ?: -1,
                                    filterRating = selectedRatingFilter,
                                    reviewsInfoFlow = reviewsInfoFlow
                                ).cachedIn(viewModelScope)
                            )
                        }
                        event.send(BookReviewsEvent.ReviewBlockSuccess)
                    }else{
                        event.send(BookReviewsEvent.ReviewReportSuccess)
                    }
                }
                // The error message may be null, which is passed on as is.
                onFailure { error ->
                    event.send(BookReviewsEvent.Error(error.message))
                }
            }
        }
    }
}
