/*
 * Runs a multi-step recommendations flow. It asks the repository which stage the user has reached,
 * then loads that stage's screen: the category picker, a book-rating page, or the final
 * recommendations list. The screen is published as one UI state through a StateFlow, while one-off
 * actions such as opening details or showing errors go out through a Channel. Category picks and
 * book ratings change the state before the repository answers and are corrected if the call fails.
 * proceedFrom moves from one stage to the next, and onStartOver resets to category selection.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.utils.cachedInIf
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationStage
import com.lanvedex.base.model.RecommendationsInfo
import com.lanvedex.base.model.Series
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.RecommendationsRepository
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class RecommendationsViewModel @Inject constructor(
    private val recommendationsRepository: RecommendationsRepository,
    val eventTracker: EventTracker
) : ViewModel() {

    /**
     * Starts as Loading, which onInitialize reads as "nothing loaded yet". proceedFrom,
     * onMoreBooks, onStartOver and onBrowseItemsRateMore also set Loading while they fetch.
     */
    private val _state = MutableStateFlow<RecommendationUIState>(RecommendationUIState.Loading)
    val state: StateFlow<RecommendationUIState> = _state.asStateFlow()

    /**
     * Passed negated as the condition to cachedInIf, so after setIsTest the recommendation flows
     * are built without that caching step in viewModelScope.
     */
    private var isTest = false
    fun setIsTest() { isTest = true }

    /**
     * Channel() has no buffer, so each send suspends until the UI receives the event. It is closed
     * in onCleared.
     */
    val event = Channel<RecommendationUIEvent>()

    fun onInitialize() {
        // Only load when nothing has been loaded yet or the last attempt failed
        if (state.value is RecommendationUIState.Loading || state.value is RecommendationUIState.Error) {
            viewModelScope.launch {
                // A null status is looked up as an empty string. A status that find does not match
                // produces an Error with the default message.
                recommendationsRepository.getRecommendationStatus().onSuccess { response ->
                    RecommendationStage.find(response.recommendationStatus ?: "")?.let { page ->
                        when (page) {
                            RecommendationStage.SELECT_CATEGORY -> {
                                eventTracker.sendRecommendationsCategoryEvent()
                                getGenreSelectorDataAndUpdateState()
                            }
                            RecommendationStage.STAGE_ONE -> {
                                eventTracker.sendRecommendationsStageOneEvent()
                                getBookSelectorDataAndUpdateState(page)
                            }
                            RecommendationStage.STAGE_TWO -> {
                                eventTracker.sendRecommendationsStageTwoEvent()
                                getBookSelectorDataAndUpdateState(page)
                            }
                            // CALCULATE runs the step that follows stage two: it recalculates,
                            // then loads the results. proceedFrom launches its own coroutine and
                            // shows Loading first.
                            RecommendationStage.CALCULATE -> proceedFrom(RecommendationStage.STAGE_TWO)
                            RecommendationStage.COMPLETED -> {
                                eventTracker.sendRecommendationsExistingEvent()
                                getBrowseItemsDataAndUpdateState()
                            }
                        }
                    } ?: run {
                        _state.update { RecommendationUIState.Error() }
                    }
                }.onFailure { cause ->
                    _state.update { RecommendationUIState.Error(message = cause.message ?: "") }
                }
            }
        }
    }

    /**
     * The argument is the stage just finished, not the one to load. For example, STAGE_ONE loads
     * the STAGE_TWO book page, and STAGE_TWO triggers the calculation and then the results.
     */
    fun proceedFrom(stage: RecommendationStage) {
        viewModelScope.launch {
            _state.update { RecommendationUIState.Loading }
            when (stage) {
                RecommendationStage.SELECT_CATEGORY -> getBookSelectorDataAndUpdateState(RecommendationStage.STAGE_ONE)
                RecommendationStage.STAGE_ONE -> getBookSelectorDataAndUpdateState(RecommendationStage.STAGE_TWO)
                RecommendationStage.STAGE_TWO -> {
                    recommendationsRepository.calculateRecommendations().onSuccess {
                        eventTracker.sendRecommendationsFinishedEvent()
                        getBrowseItemsDataAndUpdateState()
                    }.onFailure { cause ->
                        _state.update { RecommendationUIState.Error(message = cause.message ?: "") }
                    }
                }
                // Unlike STAGE_TWO, this skips calculateRecommendations and only loads the results
                // list.
                RecommendationStage.CALCULATE -> getBrowseItemsDataAndUpdateState()
                RecommendationStage.COMPLETED -> { /* no-op */ }
            }
        }
    }

    /**
     * menuLocation and stage only shape the tracking event. Items that are neither Book nor Series
     * send nothing.
     */
    fun onShowItemDetails(item: MixedListItem, menuLocation: String, stage: RecommendationStage) {
        viewModelScope.launch {
            when (item) {
                is Book -> {
                    eventTracker.sendBookTapEvent(
                        menuLocation,
                        item.isFree,
                        item.title,
                        item.isAbridged,
                        item.durationInSeconds,
                        item.id,
                        item.author,
                        when (stage) {
                            // The source tells the tracker which rating page the tap came from.
                            // Any other stage is reported as recommended books.
                            RecommendationStage.STAGE_ONE -> EventTracker.SOURCE_RECOMMENDATIONS_STAGE_1
                            RecommendationStage.STAGE_TWO -> EventTracker.SOURCE_RECOMMENDATIONS_STAGE_2
                            else -> EventTracker.SOURCE_RECOMMENDED_BOOKS
                        },
                        null
                    )
                    event.send( RecommendationUIEvent.ShowBookDetails(item) )
                }
                is Series -> {
                    eventTracker.sendSeriesTapEvent(categoryId = item.categoryId, categoryName = item.categoryName)
                    event.send( RecommendationUIEvent.ShowSeriesDetails(item) )
                }
                else -> { /* no-op */ }
            }
        }
    }
    /**
     * Blanking guideMessage marks the message as consumed. Only the two selector states carry one,
     * so the other states are left unchanged.
     */
    fun onGuideMessageShown() {
        when (val state = _state.value) {
            is RecommendationUIState.GenreSelector -> _state.update { state.copy(guideMessage = "") }
            is RecommendationUIState.BookSelector -> _state.update { state.copy(guideMessage = "") }
            else -> { /* no-op */ }
        }
    }

    /**
     * Reloads the same stage with showGuideMessage false, so the refreshed page has an empty guide
     * message and a cleared ratings map.
     */
    fun onMoreBooks(stage: RecommendationStage) {
        viewModelScope.launch {
            _state.update { RecommendationUIState.Loading }
            getBookSelectorDataAndUpdateState(stage, false)
        }
    }

    private suspend fun getGenreSelectorDataAndUpdateState() {
        recommendationsRepository.getCategories().onSuccess { response ->
            _state.update {
                // An interstitialMessage equal to the literal text "null" is treated as missing.
                // Each load starts with no categories selected.
                RecommendationUIState.GenreSelector(
                    categories = response.categories.values.toList(),
                    guideMessage = response.interstitialMessage.takeIf { it != "null" } ?: "",
                    selectedCategoryIds = emptySet()
                )
            }
        }.onFailure { cause ->
            _state.update { RecommendationUIState.Error(message = cause.message ?: "") }
        }
    }

    /**
     * Optimistic toggle: the selection changes before the request. Success applies the same change
     * again, which does nothing new on a set. Failure applies the opposite change and emits an
     * error event.
     */
    fun onClickCategory(categoryId: String, isAdding: Boolean) {
        viewModelScope.launch {
            updateGenreSelectorSelectedIds(categoryId, isAdding)
            val result = if (isAdding) {
                recommendationsRepository.addCategory(categoryId)
            } else {
                recommendationsRepository.removeCategory(categoryId)
            }
            result.onSuccess {
                updateGenreSelectorSelectedIds(categoryId, isAdding)
            }.onFailure {
                updateGenreSelectorSelectedIds(categoryId, !isAdding)
                event.send(RecommendationUIEvent.ShowErrorMessage(message = it.message ?: ""))
            }
        }
    }

    /**
     * Only acts while the state is GenreSelector. Ids are stored as Int, so "12" becomes 12 and a
     * non-numeric id becomes 0. The new set is built from the state read before update, not from
     * the lambda's argument.
     */
    private fun updateGenreSelectorSelectedIds(categoryIdString: String, selected: Boolean) {
        (_state.value as? RecommendationUIState.GenreSelector)?.let { currentState ->
            _state.update {
                val set = currentState.selectedCategoryIds.toMutableSet()
                (categoryIdString.toIntOrNull() ?: 0).let { value ->
                    if (selected) {
                        set.add(value)
                    } else {
                        set.remove(value)
                    }
                }
                currentState.copy(selectedCategoryIds = set.toSet())
            }
        }
    }

    /**
     * The guide message uses welcomeMessage unless it is null or blank, then welcomeText, then "".
     * booksRemaining falls back to 5 when the server sends null.
     */
    private suspend fun getBookSelectorDataAndUpdateState(page: RecommendationStage, showGuideMessage: Boolean = true) {
        recommendationsRepository.getRecommendationsStageData(page).onSuccess { data ->
            _state.update {
                RecommendationUIState.BookSelector(
                    stage = page,
                    books = data.books.values.toList(),
                    guideMessage = if (showGuideMessage) {
                        data.welcomeMessage.takeIf { !it.isNullOrBlank() } ?: (data.welcomeText ?: "")
                    } else { "" },
                    confirmationText = data.buttonTitle ?: "",
                    booksRemaining = data.booksRemaining ?: 5,
                    booksRatingsMap = mapOf()
                )
            }
        }.onFailure { cause ->
            _state.update { RecommendationUIState.Error(message = cause.message ?: "") }
        }
    }

    /**
     * previousRating is 0 both when the book had no rating and when the state is not a
     * BookSelector. Restoring 0 removes the map entry.
     */
    fun onRateBook(bookId: Int, familyId: Int, rating: Int) {
        viewModelScope.launch {
            // Optimistic rating: the map shows the new value before the server answers. On failure
            // the entry is restored to its earlier rating, or removed if there was none.
            val previousRating = (_state.value as? RecommendationUIState.BookSelector)
                ?.booksRatingsMap?.get(bookId) ?: 0
            updateBookRatedIds(bookId, rating)
            val result = recommendationsRepository.rateBook(bookId, familyId, rating)
            result.onSuccess {
                updateBookRatedIds(bookId, rating)
            }.onFailure {
                updateBookRatedIds(bookId, previousRating)
                event.send(RecommendationUIEvent.ShowErrorMessage(message = it.message ?: ""))
            }
        }
    }

    /**
     * A rating of 0 means unrated. For example, rating 4 stores bookId→4, and a later 0 removes
     * bookId from the map. The method does nothing outside BookSelector.
     */
    private fun updateBookRatedIds(bookId: Int, rating: Int) {
        (_state.value as? RecommendationUIState.BookSelector)?.let { currentState ->
            _state.update {
                val map = currentState.booksRatingsMap.toMutableMap()
                when (rating) {
                    0 -> map.remove(bookId)
                    else -> map.put(bookId, rating)
                }
                currentState.copy(booksRatingsMap = map)
            }
        }
    }

    /**
     * Clearing is a rating of 0, so it follows the same optimistic path and is restored on
     * failure.
     */
    fun onClearRating(bookId: Int, familyId: Int) = onRateBook(bookId, familyId, 0)

    /**
     * Not suspending: it builds the flow and passes onBrowseItemsReceiveInfo as the callback that
     * delivers the header data. An existing BrowseItems keeps its message and genres; otherwise
     * they start empty.
     */
    private fun getBrowseItemsDataAndUpdateState() {
        val flow = recommendationsRepository.getRecommendationsFlow(::onBrowseItemsReceiveInfo)
            .cachedInIf( !isTest, viewModelScope )
        _state.update { currentState ->
            (currentState as? RecommendationUIState.BrowseItems)?.copy(itemsFlow = flow) ?:
            RecommendationUIState.BrowseItems(itemsFlow = flow, message = "", genres = listOf())
        }
    }

    /**
     * This can run before the state becomes BrowseItems. In that case it creates one with an empty
     * flowOf(), which getBrowseItemsDataAndUpdateState later replaces by copy while keeping
     * message and genres.
     */
    fun onBrowseItemsReceiveInfo(info: RecommendationsInfo) {
        // Uses categoryText unless it is null or blank, then categoryName, then "".
        val category: String = info.categoryText?.takeIf { it.isNotBlank() } ?: (info.categoryName ?: "")
        _state.update { currentState ->
            (currentState as? RecommendationUIState.BrowseItems)?.copy(message = category, genres = info.genres) ?:
            RecommendationUIState.BrowseItems(itemsFlow = flowOf(), message = category, genres = info.genres)
        }
    }

    /**
     * Loading is set at once, before the coroutine starts. A false result from
     * hardResetRecommendations gives an Error with the default message. Success goes straight to
     * the category picker without a tracking event.
     */
    fun onStartOver() {
        _state.update { RecommendationUIState.Loading }
        viewModelScope.launch {
            val restarted = recommendationsRepository.hardResetRecommendations()
            if (restarted) {
                getGenreSelectorDataAndUpdateState()
            } else {
                // TODO: handle the error after starting over
                _state.update { RecommendationUIState.Error() }
            }
        }
    }

    /**
     * Only acts on BrowseItems. It swaps in a filtered flow and keeps message and genres. No info
     * callback is passed, so the header is not refreshed by this call.
     */
    fun onBrowseItemsGenreFilter(categoryFilter: Int?) {
        (_state.value as? RecommendationUIState.BrowseItems)?.let { currentState ->
            _state.update {
                currentState.copy(
                    itemsFlow = recommendationsRepository.getRecommendationsFlow(categoryFilter = categoryFilter)
                        .cachedInIf( !isTest, viewModelScope )
                )
            }
        }
    }

    /**
     * Goes from the results list back to the stage-two rating page, with its guide message shown.
     */
    fun onBrowseItemsRateMore() {
        viewModelScope.launch {
            _state.update { RecommendationUIState.Loading }
            getBookSelectorDataAndUpdateState(RecommendationStage.STAGE_TWO)
        }
    }

    override fun onCleared() {
        // Closing the channel ends the UI's receive loop once the ViewModel is cleared.
        event.close()
        super.onCleared()
    }
}
