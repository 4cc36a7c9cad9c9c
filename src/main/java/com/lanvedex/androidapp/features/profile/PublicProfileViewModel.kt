/*
 * Drives the public profile screen for one customer. On creation it checks a local block flag and
 * fetches the profile. It then loads the library, wishlist, reviews and achievements in parallel
 * and publishes one Loading, Success or Error value through state. One-off outcomes such as
 * report, block and error results go through the event channel rather than state. User actions run
 * in viewModelScope; when they change the screen they copy the current Success state, so they
 * leave state alone while it is Loading or Error.
 */
package com.lanvedex.androidapp.features.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.lanvedex.androidapp.config.FlavorConfigInterface
import com.lanvedex.androidapp.repository.WishlistRepository
import com.lanvedex.androidapp.utils.toAdapterModel
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.BookListsSort
import com.lanvedex.base.model.BookListsType
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.LibraryRepository
import com.lanvedex.base.repository.MyStatsRepository
import com.lanvedex.base.repository.ProfileRepository
import com.lanvedex.base.repository.ReportContentRepository
import com.lanvedex.base.repository.ReviewRepository
import com.lanvedex.base.repository.booklist.BookListRepository
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import com.lanvedex.log.Logger
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = PublicProfileViewModel.Factory::class)
class PublicProfileViewModel @AssistedInject constructor(
    @Assisted("customerId") val customerId: String,
    @Assisted("menuLocation") val menuLocation: String,
    private val profileRepository: ProfileRepository,
    private val libraryRepository: LibraryRepository,
    private val reviewRepository: ReviewRepository,
    private val myStatsRepository: MyStatsRepository,
    private val reportRepository: ReportContentRepository,
    private val followRepository: FollowsRepository,
    private val bookListRepository: BookListRepository,
    private val wishlistRepository: WishlistRepository,
    private val eventTracker: EventTracker,
    private val preferences: PreferencesManager,
    private val flavorConfig: FlavorConfigInterface,
    private val featureCheck: FeatureCheck,
    private val isLoggedInUseCase: IsLoggedInUseCase,
) : ViewModel() {

    companion object {
        /**
         * Page size used both for the first reviews request and for each show-more request.
         */
        private const val REVIEWS_LIMIT = 3
    }

    private val _state: MutableStateFlow<PublicProfileUIState> =
        MutableStateFlow(PublicProfileUIState.Loading)
    val state: StateFlow<PublicProfileUIState> = _state.asStateFlow()

    /**
     * A default Channel has no buffer, so each send suspends until a collector receives it; events
     * are consumed once and not replayed to a new collector.
     */
    val event = Channel<PublicProfileEvent>()

    init {
        viewModelScope.launch {
            // The local block flag is checked before any network call; returning here means a
            // blocked customer's profile is never requested.
            if (preferences.isUserBlocked(customerId)) {
                _state.update {
                    PublicProfileUIState.Error(isBlocked = true)
                }

                return@launch
            }
            profileRepository.fetchProfile(customerId).run {
                // A successful result with a null value gives a plain Error, while a failed
                // request gives an Error flagged as a server error.
                if (isSuccess) {
                    getOrNull()?.let {
                        fetchUserBookLists(it.profile)
                    } ?: _state.update {
                        PublicProfileUIState.Error()
                    }
                } else {
                    _state.update {
                        PublicProfileUIState.Error()
                    }
                }
            }
        }
    }

    private fun fetchUserBookLists(profile: Profile) {
        viewModelScope.launch {
            // All four requests start at once and are awaited below. Library and achievements are
            // keyed by the fetched profile's customerId, while wishlist and reviews use the
            // constructor's customerId.
            val libraryDeferred = async { libraryRepository.fetchUserLibrary(profile.customerId) }
            val wishlistDeferred = async { wishlistRepository.getSavedBooks(customerId) }
            val myReviewsDeferred = async { reviewRepository.getCustomerReviews(customerId, REVIEWS_LIMIT) }
            val myAchievementsDeferred = async { myStatsRepository.getUserAchievements(profile.customerId) }

            // A failed library request becomes an empty list, not an error state; books are
            // ordered by their map keys and null entries are dropped.
            val myLibrary = libraryDeferred.await()
                .getOrNull()
                ?.books
                ?.toSortedMap()
                ?.values
                ?.filterNotNull()
                .orEmpty()
                .map { BookTileUIModel.fromBook(it, BookTileDisplayFormat.Standard) }
            val wishlistBooks = wishlistDeferred.await().getOrNull().orEmpty()
                .map { BookTileUIModel.fromBook(it, BookTileDisplayFormat.Standard) }

            val reviewsResponse = myReviewsDeferred.await().getOrNull()
            // Reviews the user has blocked locally, matched by reviewId, are removed before
            // display.
            val reviews = reviewsResponse?.reviews
                ?.toSortedMap()
                ?.values
                ?.filterNotNull()
                .orEmpty()
                .filterNot { preferences.isReviewBlocked(it.reviewId) }

            // A missing or non-numeric total becomes 0.
            val reviewsTotalResult = reviewsResponse?.totalReviews?.toIntOrNull() ?: 0

            val achievements = myAchievementsDeferred.await().getOrNull().orEmpty()

            // Images and follow mode are requested one after the other, only after the parallel
            // results have been awaited.
            val achievementsImages = myStatsRepository.getAchievementsImages()

            val followMode = followRepository.isUserFollowed(customerId)

            // Birth date comes as yyyy-MM-dd and is shown in a long localized form; empty when it can't be parsed
            val parsedBirthDate = try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // For example, "1990-03-05" becomes "March 05, 1990" under an English default
                // locale.
                val parsedDateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
                dateFormat.parse(profile.birthDate)?.let { parsedDateFormat.format(it) } ?: ""
            } catch (e: Exception) {
                Logger.e(e)
                ""
            }

            // The login check runs after all loading is done, just before the single Success
            // update.
            val isLoggedIn = isLoggedInUseCase()

            // When the achievements feature is off, achievements become an empty list and images
            // become null. canBeFollowed is true when the flavor does not show follow-user, or
            // when this profile's id equals the stored logged-in id.
            _state.update {
                PublicProfileUIState.Success(
                    profile = profile.copy(birthDate = parsedBirthDate),
                    isLibros = flavorConfig.isAudioLibros,
                    isLoggedIn = isLoggedIn,
                    mode = followMode,
                    canBeFollowed = flavorConfig.shouldShowFollowUser.not() || profile.customerId == getLoggedUserId(),
                    libraryBooks = myLibrary,
                    wishListBooks = wishlistBooks,
                    bookListFlow = bookListFlow(),
                    reviews = reviews,
                    totalReviews = reviewsTotalResult,
                    achievements = achievements.takeIf { featureCheck.shouldShowAchievements() }
                        .orEmpty(),
                    achievementImages = achievementsImages.takeIf { featureCheck.shouldShowAchievements() },
                    ownCustomerId = getLoggedUserId().toIntOrNull() ?: 0,
                )
            }

            // The profile-view event is sent only on this success path, never when loading ends in
            // an Error.
            eventTracker.sendUserProfileViewEvent(menuLocation, customerId)
        }
    }

    /**
     * Blocking a customer replaces the whole state with a blocked Error. Blocking other content
     * removes the matching review and sends ContentBlockSuccess, but only when state is Success.
     * Non-block reports just send a success event, and any failure sends Error with the exception
     * message.
     */
    fun onReportContent(targetType: FlagTarget, id: Int, actionType: ActionType) {
        viewModelScope.launch {
            val result = reportRepository.reportContent(
                targetType,
                id,
                actionType
            )
            if (result.isSuccess) {
                if (actionType == ActionType.Block) {
                    if (targetType == FlagTarget.CUSTOMER) {
                        _state.update {
                            PublicProfileUIState.Error(isBlocked = true)
                        }
                    } else {
                        (_state.value as? PublicProfileUIState.Success)?.let { currentState ->
                            val filteredReviews = currentState.reviews
                                .filter {
                                    // The Int id is compared as text, so id 42 removes the review
                                    // whose reviewId is "42".
                                    it.reviewId != id.toString()
                                }
                            _state.update {
                                currentState.copy(reviews = filteredReviews)
                            }
                            event.send(PublicProfileEvent.ContentBlockSuccess)
                        }
                    }
                } else if (targetType == FlagTarget.CUSTOMER) {
                    event.send(PublicProfileEvent.UserReportSuccess)
                } else {
                    event.send(PublicProfileEvent.ContentReportSuccess)
                }
            } else {
                event.send(PublicProfileEvent.Error(result.exceptionOrNull()?.message))
            }
        }
    }

    /**
     * The like change is not reflected in state; only a failure produces an event.
     */
    fun onUpdatedLikeReview(reviewId: String, isLiked: Boolean) {
        viewModelScope.launch {
            val updateReviewLike =
                reviewRepository.updatedLikeReview(reviewId, isLiked)
            if (updateReviewLike.isFailure) {
                event.send(PublicProfileEvent.Error())
            }
        }
    }

    /**
     * The customerId parameter shadows the property. After a successful request, mode is set to
     * the inverse of the mode that was passed in.
     */
    fun onFollowAction(customerId: String, followMode: FollowMode) {
        viewModelScope.launch {
            val isSuccess =
                followRepository.performFollowAction(FollowType.CUSTOMER, followMode, customerId)
            if (isSuccess) {
                (_state.value as? PublicProfileUIState.Success)?.let { currentState ->
                    _state.update { currentState.copy(mode = followMode.invert()) }
                }
            }
        }
    }

    /**
     * The result of the like or unlike call is not checked and produces no state or event.
     */
    fun onBookListLikeAction(bookListId: Int, isLiked: Boolean) {
        viewModelScope.launch {
            if (isLiked) {
                bookListRepository.likeBookList(bookListId)
            } else {
                bookListRepository.unlikeBookList(bookListId)
            }
        }
    }

    /**
     * With booklists disabled this returns flowOf(), an empty flow that completes without emitting
     * any page.
     */
    private fun bookListFlow(): Flow<PagingData<BookListAdapterModel>> {
        if (featureCheck.shouldShowBooklists().not()) {
            return flowOf()
        }

        // A customerId that does not parse as an Int is sent as 0.
        val bookListCall =
            bookListRepository.fetchBookListsForListType(
                BookListsType.CUSTOMER_LIST(customerId.toIntOrNull() ?: 0),
                BookListsSort.POPULARITY,
                10
            )
        val likedListCall = bookListRepository.getFavoriteBookListIds()
        // The list pages are combined with the favourite ids, presumably so each list can carry
        // its liked status.
        return bookListCall.toAdapterModel(likedListCall)
    }

    /**
     * Returns an empty string when no stored customer id exists.
     */
    private fun getLoggedUserId(): String =
        preferences.getStringPreference(PreferenceConstants.PREFERENCE_CUSTOMER_ID) ?: ""

    /**
     * currentSize is passed as the offset for the next page, and the fetched reviews are appended
     * after the existing ones. Nothing happens if state is not Success or the request fails.
     */
    fun onShowMoreReviews(currentSize: Int) {
        viewModelScope.launch {
            val currentState = (_state.value as? PublicProfileUIState.Success) ?: return@launch
            val currentReviews = currentState.reviews

            val result = reviewRepository
                .getCustomerReviews(customerId, REVIEWS_LIMIT, currentSize)
            if (result.isSuccess) {
                val newFetchedReviews = result.getOrNull()?.reviews
                    ?.toSortedMap()
                    ?.values
                    ?.filterNotNull()
                    .orEmpty()
                    .filterNot { preferences.isReviewBlocked(it.reviewId) }

                // The copy is made from the snapshot taken before the request, so the new list is
                // the old reviews followed by the new ones in key order.
                _state.update { currentState.copy(reviews = currentReviews + newFetchedReviews) }
            }
        }
    }

    /**
     * Only sends a tracking event; state and the event channel are untouched.
     */
    fun onShareProfile() {
        viewModelScope.launch {
            eventTracker.sendShareProfileTappedEvent(customerId, menuLocation)
        }
    }

    /**
     * Hilt or Dagger builds instances through this factory; the two Assisted names must match
     * those on the constructor parameters.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("customerId") customerId: String,
            @Assisted("menuLocation") menuLocation: String,
        ): PublicProfileViewModel
    }
}
