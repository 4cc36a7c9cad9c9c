/*
 * Builds the My Activity screen state by loading the pre-orders, content follows, the customer's
 * reviews and the stored customer id at the same time, then merging them into one
 * MyActivityUIState exposed as a read-only StateFlow. onInitialize resets to Loading and
 * publishes Success or Error once every load finishes. onCancelPreorder cancels one pre-order and
 * reloads the pre-order list; book clicks and results go to the screen as MyActivityUIEvent.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MyActivityViewModel
@Inject
constructor(
  private val followsRepository: FollowsRepository,
  private val reviewRepository: ReviewRepository,
  private val customerRepository: CustomerRepository,
  private val preferencesManager: PreferencesManager,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

  // Starts as Loading, so collectors see a loading screen until onInitialize publishes a result.
  private val _state: MutableStateFlow<MyActivityUIState> = MutableStateFlow(MyActivityUIState.Loading)
  val state: StateFlow<MyActivityUIState> = _state.asStateFlow()

  // Rendezvous channel: each send waits until the screen receives the event.
  val event = Channel<MyActivityUIEvent>()

  fun onInitialize() {
    _state.update { MyActivityUIState.Loading }
    viewModelScope.launch {
      // All four loads start together; only the preference read is moved to the IO dispatcher.
      val preOrders = async { getPreOrderState() }
      val contentFollows = async { followsRepository.getUserAndContentFollows() }
      val myReviews = async { reviewRepository.getCustomerReviews(numberOfReviews = REVIEWS_LIMIT) }
      val customerId = async(ioDispatcher) { preferencesManager.getStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_ID) }

      // Awaiting one after another still waits for all four, so the total wait is that of the
      // slowest load.
      val customerIdResult = customerId.await()
      val preOrderState = preOrders.await()
      val contentFollowsResult = contentFollows.await()
      val myReviewsResult = myReviews.await()

      // At least one of follows or reviews must succeed; pre-orders never count. If only reviews
      // succeed, the result is Success with empty follow lists and the error flag set.
      if (contentFollowsResult.isSuccess || myReviewsResult.isSuccess) {

        val contentFollowsSuccess = contentFollowsResult.getOrNull()
        val myReviewsSuccess = myReviewsResult.getOrNull()

        // Each map is sorted by key and only its values are kept. A missing map becomes an empty
        // list, and a totalReviews that isn't numeric becomes 0. A failed review load sets no
        // error flag. The pre-order block shows only when the list could be loaded.
        _state.update {
          MyActivityUIState.Success(
            customerId = customerIdResult ?: "",
            followingSeries = contentFollowsSuccess?.series?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            followingAuthors = contentFollowsSuccess?.author?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            followingNarrators = contentFollowsSuccess?.narrator?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            myReviews = myReviewsSuccess?.reviews?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            totalReviews = myReviewsSuccess?.totalReviews?.toIntOrNull() ?: 0,
            canShowPreOrders = preOrderState != null,
            preOrderState = preOrderState ?: PreOrderUIState(listOf(), false),
            errorState =
              MyActivityErrorState(
                contentFollowsError = contentFollowsResult.isFailure,
              ),
          )
        }
      } else {
        _state.update { MyActivityUIState.Error }
      }
    }
  }

  /**
   * The pre-ordered books as tiles, in key order, or null when the list could not be loaded.
   */
  private suspend fun getPreOrderState(): PreOrderUIState? =
    customerRepository.getPreOrders().getOrNull()?.let { response ->
      PreOrderUIState(
        books = response.books.toSortedMap().values.map {
          BookTileUIModel.fromBook(it, BookTileDisplayFormat.StandardWide, canShowPreOrder = true)
        },
        isLoading = false,
      )
    }

  /**
   * Cancels the pre-order of [bookId]. On success the message is shown and the pre-order block
   * reloads (showing its loading state meanwhile); a failure shows the error message.
   */
  fun onCancelPreorder(bookId: Int) {
    viewModelScope.launch {
      val result = customerRepository.cancelPreOrder(bookId)
      if (result.isSuccess) {
        (_state.value as? MyActivityUIState.Success)?.let { current ->
          _state.update { current.copy(preOrderState = current.preOrderState.copy(isLoading = true)) }
          val preOrderState = getPreOrderState()
          _state.update {
            (it as? MyActivityUIState.Success)?.copy(
              canShowPreOrders = preOrderState != null,
              preOrderState = preOrderState ?: PreOrderUIState(listOf(), false),
            ) ?: it
          }
        }
        event.send(MyActivityUIEvent.PreOrderCancelSuccess(result.getOrNull()?.message))
      } else {
        event.send(MyActivityUIEvent.Error(result.exceptionOrNull()?.message))
      }
    }
  }

  /**
   * Passes a tapped book (pre-order tile or review) to the screen by its id.
   */
  fun onBookClick(bookId: Int) {
    viewModelScope.launch {
      event.send(MyActivityUIEvent.BookClick(bookId, null))
    }
  }

  companion object {
    /**
     * Number of reviews shown before the "read all" link.
     */
    private const val REVIEWS_LIMIT = 3
  }
}
