/*
 * Builds the My Activity screen state by loading notifications, content follows, recommended user
 * follows, the customer's reviews and the stored customer id at the same time, then merging them
 * into one MyActivityUIState exposed as a read-only StateFlow. onInitialize resets to Loading and
 * publishes Success or Error once every load finishes. onDismissNotification changes only an
 * existing Success state, removing one message, or all of them for id -1.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.response.NotificationModel
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.NotificationsRepository
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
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
  private val notificationRepository: NotificationsRepository,
  private val preferencesManager: PreferencesManager,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
  private val flavorConfig: FlavorConfigInterface,
) : ViewModel() {

  // Starts as Loading, so collectors see a loading screen until onInitialize publishes a result.
  private val _state: MutableStateFlow<MyActivityUIState> = MutableStateFlow(MyActivityUIState.Loading)
  val state: StateFlow<MyActivityUIState> = _state.asStateFlow()

  fun onInitialize() {
    _state.update { MyActivityUIState.Loading }
    viewModelScope.launch {
      // All five loads start together; only the preference read is moved to the IO dispatcher.
      val notifications = async { notificationRepository.getNotifications(NOTIFICATION_LIMIT) }
      val contentFollows = async { followsRepository.getUserAndContentFollows() }
      val userFollows = async { followsRepository.getRecommendedFollows() }
      val myReviews = async { reviewRepository.getCustomerReviews(limit = 3) }
      val customerId = async(ioDispatcher) { preferencesManager.getStringPreference("customerId") }

      // Awaiting one after another still waits for all five, so the total wait is that of the
      // slowest load.
      val customerIdResult = customerId.await()
      val notificationResult = notifications.await()
      val contentFollowsResult = contentFollows.await()
      val userFollowsResult = userFollows.await()
      val myReviewsResult = myReviews.await()

      // At least one of follows, recommended follows or reviews must succeed; notifications never
      // count. If only reviews succeed, the result is Success with empty follow lists and both
      // error flags set.
      if (contentFollowsResult.isSuccess || userFollowsResult.isSuccess || myReviewsResult.isSuccess) {

        val notificationSuccess = notificationResult.getOrNull()
        val contentFollowsSuccess = contentFollowsResult.getOrNull()
        val userFollowsSuccess = userFollowsResult.getOrNull()
        val myReviewsSuccess = myReviewsResult.getOrNull()

        // Each map is sorted by key and only its values are kept. A missing map becomes an empty
        // list, and a totalReviews that isn't numeric becomes 0. A failed review load sets no
        // error flag.
        _state.update {
          MyActivityUIState.Success(
            customerId = customerIdResult ?: "",
            notifications = notificationSuccess?.message.orEmpty(),
            userFollows = userFollowsSuccess?.profiles.orEmpty(),
            userFollowsEnabled = flavorConfig.shouldShowFollowUser,
            followers = contentFollowsSuccess?.followers.orEmpty(),
            contentFollows = contentFollowsSuccess?.follows.orEmpty(),
            followedSeries = contentFollowsSuccess?.series?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            followedAuthors = contentFollowsSuccess?.author?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            followedNarrators = contentFollowsSuccess?.narrator?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            ratingsAndReviews = myReviewsSuccess?.reviews?.toSortedMap()?.toList()?.map { it.second }.orEmpty(),
            totalReviews = myReviewsSuccess?.totalReviews?.toIntOrNull() ?: 0,
            errorState =
              MyActivityErrorState(
                followsError = contentFollowsResult.isFailure,
                userFollowsError = userFollowsResult.isFailure,
              ),
          )
        }
      } else {
        _state.update { MyActivityUIState.Error }
      }
    }
  }

  fun onDismissNotification(messageId: Int) {
    viewModelScope.launch {
      val currentState = _state.value
      // An id of -1 clears the whole list. Outside Success the computed list is never used.
      val newNotifications: List<NotificationModel> = if (messageId == -1) {
        // Dismiss all notifications
        emptyList()
      } else {
        when (currentState) {
          is MyActivityUIState.Success -> {
            // Remove dismissed notification from list
            currentState.notifications.filterNot { it.messageId == messageId }
          }
          else -> emptyList()
        }
      }

      notificationRepository.setNotificationRead(messageId)

      // The copy is built from the snapshot read before the repository call. Loading and Error are
      // left unchanged.
      when (currentState) {
        is MyActivityUIState.Success ->
          _state.update {
            currentState.copy(
              notifications = newNotifications,
            )
          }
        else -> Unit
      }
    }
  }

  companion object {
    /**
     * Upper bound passed to getNotifications.
     */
    private const val NOTIFICATION_LIMIT = 8
  }
}
