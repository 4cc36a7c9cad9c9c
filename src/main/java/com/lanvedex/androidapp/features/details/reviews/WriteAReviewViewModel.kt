/*
 * Drives a write-a-review screen: at construction it reads a Book from saved state and publishes a
 * Success state seeded with the stored reviewer alias and any cached ratings, or an Error state
 * when no book is present. Rating calls update the Success state optimistically and send the
 * rating to the repository. On success they merge it into the shared review cache; on failure they
 * restore the cached value and emit an error event. Submission validates both ratings and the
 * cleaned text before calling the repository. One-shot messages travel through a Channel that is
 * closed when the view model is cleared.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.ReviewInfo
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.utils.BookReviewManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class WriteAReviewViewModel @Inject constructor(
  savedStateHandle: SavedStateHandle,
  private val eventTracker: EventTracker,
  private val preferences: PreferencesManager,
  private val bookReviewManager: BookReviewManager,
  private val reviewRepository: ReviewRepository,
) : ViewModel() {

  /**
   * Starts as Loading, but init replaces it before construction finishes, so collectors normally
   * see Success or Error first.
   */
  private val _state = MutableStateFlow<WriteAReviewUIState>(WriteAReviewUIState.Loading)

  val state: StateFlow<WriteAReviewUIState> = _state.asStateFlow()

  /**
   * Created with default capacity, so each send suspends its coroutine until the UI receives the
   * event.
   */
  val event = Channel<WriteAReviewUIEvent>()

  init {
    val book: Book? = savedStateHandle[WriteAReviewFragment.KEY_BOOK]
    if (book != null) {
      val reviewerAlias = preferences.getStringPreference(PreferenceConstants.PREFERENCE_REVIEWER_ALIAS) ?: ""
      // With no cached entry the ratings start at zero, and a null rating becomes 0.0, which
      // onSubmitReview treats as not yet rated.
      val userReview = bookReviewManager.reviewsInfo[book.id] ?: ReviewInfo(0, 0, false)
      _state.update {
        WriteAReviewUIState.Success(
          book = book,
          userTitleRating = userReview.bookRating?.toDouble() ?: 0.0,
          userNarratorRating = userReview.narratorRating?.toDouble() ?: 0.0,
          userName = reviewerAlias,
          isAnonymous = false,
          reviewText = ""
        )
      }
    } else {
      _state.update {
        WriteAReviewUIState.Error()
      }
    }
  }

  /**
   * Unlike onRateNarrator, the optimistic update runs inside the launched coroutine rather than
   * before it.
   */
  fun onRateBook(bookId: Int, rating: Int) {
    viewModelScope.launch {
      (_state.value as? WriteAReviewUIState.Success)?.let { current ->
        _state.update { current.copy(userTitleRating = rating.toDouble()) }
      }
      reviewRepository.rateBook(bookId = bookId.toString(), bookRating = rating.toString())
        .onSuccess {
          // Copies the existing cache entry, so its narrator rating and other fields survive; only
          // bookRating changes.
          bookReviewManager.reviewsInfo[bookId] =
            (bookReviewManager.reviewsInfo[bookId] ?: ReviewInfo()).copy(bookRating = rating)
          (_state.value as? WriteAReviewUIState.Success)?.let { current ->
            _state.update { current.copy(userTitleRating = rating.toDouble()) }
          }
        }
        .onFailure { exception ->
          val userReview = getUserReview(bookId)
          (_state.value as? WriteAReviewUIState.Success)?.let { current ->
            _state.update { current.copy(userTitleRating = userReview.bookRating?.toDouble() ?: 0.0) }
          }
          // A failure without a message still emits an event, with an empty string as its text.
          event.send(
            WriteAReviewUIEvent.ShowErrorMessage(
              message = exception.message ?: ""
            )
          )
        }
    }
  }

  fun onRateNarrator(bookId: Int, rating: Int) {
    (_state.value as? WriteAReviewUIState.Success)?.let { current ->
      _state.update { current.copy(userNarratorRating = rating.toDouble()) }
    }
    viewModelScope.launch {
      reviewRepository.rateBook(bookId = bookId.toString(), narratorRating = rating.toString())
        .onSuccess {
          // Mirrors onRateBook: only narratorRating changes in the cached entry, and a failure
          // rolls the UI back to the cached value.
          bookReviewManager.reviewsInfo[bookId] =
            (bookReviewManager.reviewsInfo[bookId] ?: ReviewInfo()).copy(narratorRating = rating)
          (_state.value as? WriteAReviewUIState.Success)?.let { current ->
            _state.update { current.copy(userNarratorRating = rating.toDouble()) }
          }
        }.onFailure { exception ->
          val userReview = getUserReview(bookId)
          (_state.value as? WriteAReviewUIState.Success)?.let { current ->
            _state.update { current.copy(userNarratorRating = userReview.narratorRating?.toDouble() ?: 0.0) }
          }
          event.send(
            WriteAReviewUIEvent.ShowErrorMessage(
              message = exception.message ?: ""
            )
          )
        }
    }
  }

  /**
   * Ignored unless the state is Success; this also applies to onReviewTextChange.
   */
  fun onAnonymousChange(isAnonymous : Boolean) {
    (_state.value as? WriteAReviewUIState.Success)?.let { current ->
      _state.update { current.copy(isAnonymous = isAnonymous) }
    }
  }

  fun onReviewTextChange(newText: String) {
    (_state.value as? WriteAReviewUIState.Success)?.let { current ->
      _state.update { current.copy(reviewText = newText) }
    }
  }

  /**
   * Works from the values passed in rather than from state, and truncates the Double ratings with
   * toInt when submitting.
   */
  fun onSubmitReview(
    bookId: Int,
    bookTitle: String,
    bookRating: Double,
    narratorRating: Double,
    isAnonymous: Boolean,
    reviewText: String
  ) {
    viewModelScope.launch {
      when {
        // Checks run in order (book rating, narrator rating, then text), and only the first
        // failing check emits a message.
        bookRating == 0.0 -> event.send(WriteAReviewUIEvent.ShowRateBookMessage)
        narratorRating == 0.0 -> event.send(WriteAReviewUIEvent.ShowRateNarratorMessage)
        else -> {
          // Strip control characters, other symbols and variation selectors, then collapse repeated spaces
          val parsedReviewText = reviewText.replace(
            Regex("""[\p{C}\p{So}\uFE00-\uFE0F\x{E0100}-\x{E01EF}]+"""),
            ""
          ).replace(Regex(" {2,}"), " ")
          // Length is measured after cleaning. For example, "Nice 👍👍 book" becomes "Nice  book"
          // and then "Nice book", which has 9 characters and is rejected.
          if (parsedReviewText.length < 10) {
            event.send(WriteAReviewUIEvent.ShowMinimumCharactersMessage)
          } else {
            reviewRepository.submitReview(
              bookId = bookId,
              bookRating = bookRating.toInt(),
              narratorRating = narratorRating.toInt(),
              isAnonymous = isAnonymous,
              reviewText = parsedReviewText
            ).onSuccess {
              eventTracker.logCrashlytics(CrashlyticsLog.ReviewedBook(bookTitle))
              // Replaces the whole cache entry with the submitted ratings and true as the third
              // value, rather than merging.
              bookReviewManager.reviewsInfo[bookId] =
                ReviewInfo(bookRating.toInt(), narratorRating.toInt(), true)
              event.send(
                WriteAReviewUIEvent.ReviewSubmitted
              )
            }.onFailure { exception ->
              event.send(
                WriteAReviewUIEvent.ShowErrorMessage(
                  message = exception.message ?: ""
                )
              )
            }
          }
        }
      }
    }
  }

  /**
   * Used by the failure paths to roll the UI back. A missing entry yields a default ReviewInfo,
   * whose null ratings map to 0.0.
   */
  private fun getUserReview(bookId: Int): ReviewInfo {
    return bookReviewManager.reviewsInfo[bookId] ?: ReviewInfo()
  }

  override fun onCleared() {
    // Stops further events once the view model is discarded. The coroutines in viewModelScope are
    // cancelled at this point too.
    event.close()
    super.onCleared()
  }
}
