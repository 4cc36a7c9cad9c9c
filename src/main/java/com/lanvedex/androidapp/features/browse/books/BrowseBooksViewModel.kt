/*
 * Drives a browse screen that lists books or series, with optional search, sorting and following.
 * At construction it reads its navigation arguments from SavedStateHandle to fix the list type,
 * category id, sort, deeplink data and enterprise book group. From then on it publishes one
 * BrowseBooksUIState through a StateFlow. Loading the list at start, and each search or sort,
 * swaps in a new itemsFlow from BookRepository.getBrowseItemsFlow, which reports category details
 * back through updateCategoryInfoState. One-off actions such as login prompts, errors and
 * navigation to details go out over a Channel that onCleared closes.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.helpers.SortingOptionHelper
import com.lanvedex.androidapp.model.SortingOption
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.androidapp.utils.cachedInIf
import com.lanvedex.androidapp.utils.extractCategoryOrBookId
import com.lanvedex.base.helpers.CorporateAccountHelper
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseItemsInfo
import com.lanvedex.base.model.BrowseItemsType
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.Series
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.viewall.FollowsRepository
import com.lanvedex.base.usecase.IsLoggedInUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class BrowseBooksViewModel @Inject constructor(
    private val followsRepository: FollowsRepository,
    private val bookRepository: BookRepository,
    val eventTracker: EventTracker,
    private val isLoggedInUseCase: IsLoggedInUseCase,
    preferencesManager: PreferencesManager,
    savedStateHandle: SavedStateHandle,
    corporateAccountHelper: CorporateAccountHelper
) : ViewModel() {

    /**
     * When set, flows built afterwards are not cached in viewModelScope, because cachedInIf
     * receives !isTest; flows built before the call are unaffected.
     */
    private var isTest = false
    fun setIsTest() {
        isTest = true
    }

    /**
     * Holds only the latest search launch so that onSearch can cancel it before starting another;
     * sort launches are not tracked and are never cancelled.
     */
    private var searchJob: Job? = null

    /**
     * Placeholder state with an empty flow and no sorting options, replaced by the launch in init.
     */
    private val _state = MutableStateFlow<BrowseBooksUIState>(
        BrowseBooksUIState(
            itemsFlow = flowOf(),
            listType = BrowseItemsType.BookList,
            searchTerm = "",
            sortingOptionSelectedIndex = 0,
            sortingOptions = emptyList(),
            showSearch = false,
            showSorting = false,
            categoryInfo = null,
            followMode = FollowMode.CAN_FOLLOW
        )
    )

    val state: StateFlow<BrowseBooksUIState> = _state.asStateFlow()
    /**
     * A default Channel() is a rendezvous channel, so each send suspends its coroutine until the
     * screen receives the event.
     */
    val event = Channel<BrowseBooksUIEvent>()

    /**
     * When this is null, the id is taken from the link via extractCategoryOrBookId, and falls back
     * to 0 if that also gives null.
     */
    private val categoryId: Int? = savedStateHandle.get<Int>(KEY_GENRE_ID)
    private val link: String? = savedStateHandle.get<String>(KEY_LINK)

    private val yourBooksListValue: Int? = savedStateHandle.get<Int>(KEY_YOUR_BOOKS_LIST)

    private val sortingOptionHelper = SortingOptionHelper(
        preferencesManager.getStringPreference(PreferenceConstants.SERVER_SORTING_OPTIONS)
    )

    /**
     * A missing or blank Sort argument becomes null and falls back to the helper's default option;
     * the result is still null if the helper has no default. For example, "" gives null from
     * ifBlank, so the default option's sortId is used.
     */
    private val initialSortId =
        (savedStateHandle.get<String>(KEY_SORT) ?: "").ifBlank { null }
            ?: sortingOptionHelper.getDefaultSortingOption()?.sortId

    // The sort and the search the list was last loaded with, so that a search keeps the chosen
    // sort and a sort keeps the search.
    private var currentSortId = initialSortId
    /**
     * Null means no filter; onSearch stores blank queries as null so the repository is asked for
     * the unfiltered list.
     */
    private var currentSearchTerm: String? = null

    /**
     * Only the ENTERPRISE browse type sends a group id; a corporate id that is not numeric becomes
     * null through toIntOrNull.
     */
    private val bookGroupId: Int? = if (
        savedStateHandle.get<BrowseType>(KEY_BROWSE_TYPE) == BrowseType.ENTERPRISE
    ) {
        corporateAccountHelper.corporateBookGroupId.toIntOrNull()
    } else {
        null
    }

    /**
     * The yourBooksList argument selects the personal lists: 1 gives Wishlist, 2 gives MyLibrary
     * and 3 gives WishlistFamily. Any other value, or none, gives Series when the link contains
     * "series", and BookList otherwise.
     */
    private val categoryType: BrowseItemsType =
        when (yourBooksListValue) {
            TYPE_LIBRARY_BOOKS -> BrowseItemsType.MyLibrary
            TYPE_SAVED_BOOKS -> BrowseItemsType.Wishlist
            TYPE_SAVED_FAMILY_BOOKS -> BrowseItemsType.WishlistFamily
            else -> {
                if (link?.contains("series") == true) {
                    BrowseItemsType.Series
                } else {
                    BrowseItemsType.BookList
                }
            }
        }

    private val algorithm: String? = savedStateHandle.get<String>(KEY_ALGORITHM)
    private val deeplinkParams: String? = savedStateHandle.get<String>(KEY_PARAMETER)
    /**
     * Reads the same key as link, passed to the repository as the full link.
     */
    private val fullLink = savedStateHandle.get<String>(KEY_LINK)

    /**
     * Builds the first list with the initial sort and no search. The selected index comes from
     * indexOfFirst, which returns -1 when initialSortId is null or not among the options; takeIf
     * then turns that into 0. Search is shown only for MyLibrary and Wishlist, and sorting only
     * for BookList and Series. categoryInfo is carried over from the current state because
     * updateCategoryInfoState may already have filled it.
     */
    init {
        viewModelScope.launch {
            // compareAndSet fails if another update changed the state after it was read; the loop
            // then rereads the state and rebuilds the whole value, including a fresh flow.
            do {
                val previousValue = _state.value
                val newValue: BrowseBooksUIState = BrowseBooksUIState(
                    itemsFlow = bookRepository
                            .getBrowseItemsFlow(
                                categoryId = categoryId ?: link?.extractCategoryOrBookId() ?: 0,
                                type = categoryType,
                                onReceiveInfo = ::updateCategoryInfoState,
                                deeplinkParams = deeplinkParams,
                                fullLink = fullLink,
                                sort = initialSortId,
                                searchTerm = null,
                                algorithm = algorithm,
                                bookGroupId = bookGroupId,
                            ).cachedInIf(condition = !isTest, scope = viewModelScope),
                    listType = categoryType,
                    searchTerm = "",
                    sortingOptionSelectedIndex = sortingOptionHelper.sortingOptions.indexOfFirst { sortingOption ->
                        sortingOption.sortId == initialSortId
                    }.takeIf { it >= 0 } ?: 0,
                    sortingOptions = sortingOptionHelper.sortingOptions,
                    showSearch = categoryType == BrowseItemsType.MyLibrary || categoryType == BrowseItemsType.Wishlist,
                    showSorting = categoryType == BrowseItemsType.BookList || categoryType == BrowseItemsType.Series,
                    categoryInfo = previousValue.categoryInfo,
                    followMode = FollowMode.CAN_FOLLOW
                )
            } while (!_state.compareAndSet(previousValue, newValue))
        }
    }

    fun onSearch(
        query: String
    ) {
        // Queries of one or two characters only update the text, without searching
        if (query.length <= 2 && query.isNotBlank()) {
            // A query such as "ab" only changes the displayed text, and the list keeps its
            // previous flow. A blank query passes this check and reloads the list unfiltered,
            // while "abc" starts a real search.
            do {
                val previousValue = _state.value
                val newValue = previousValue.copy(searchTerm = query)
            } while (!_state.compareAndSet(previousValue, newValue))
            return
        }
        // Stored before the launch so that a later onSort reuses this search term.
        currentSearchTerm = query.ifBlank { null }
        // Cancelling the earlier launch stops its retry loop from writing an older query's flow
        // over this one.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            do {
                val previousValue = _state.value
                val newValue: BrowseBooksUIState = previousValue.copy(
                    itemsFlow = bookRepository
                            .getBrowseItemsFlow(
                                categoryId = categoryId ?: link?.extractCategoryOrBookId() ?: 0,
                                type = categoryType,
                                onReceiveInfo = ::updateCategoryInfoState,
                                deeplinkParams = deeplinkParams,
                                fullLink = fullLink,
                                sort = currentSortId,
                                searchTerm = currentSearchTerm,
                                algorithm = algorithm,
                                bookGroupId = bookGroupId,
                            ).cachedInIf(condition = !isTest, scope = viewModelScope),
                    searchTerm = query
                )
            } while (!_state.compareAndSet(previousValue, newValue))
        }
    }

    /**
     * Each call builds a fresh flow with the chosen sort id and the current search. selectedIndex
     * is stored as given and is not checked against sortingOptions.
     */
    fun onSort(sortingOption: SortingOption, selectedIndex: Int) {
        // Stored so that a later onSearch keeps this sort.
        currentSortId = sortingOption.sortId
        viewModelScope.launch {
            do {
                val previousValue = _state.value
                val newValue: BrowseBooksUIState = previousValue.copy(
                    itemsFlow = bookRepository
                            .getBrowseItemsFlow(
                                categoryId = categoryId ?: link?.extractCategoryOrBookId() ?: 0,
                                type = categoryType,
                                onReceiveInfo = ::updateCategoryInfoState,
                                deeplinkParams = deeplinkParams,
                                fullLink = fullLink,
                                sort = sortingOption.sortId,
                                searchTerm = currentSearchTerm,
                                algorithm = algorithm,
                                bookGroupId = bookGroupId,
                            ).cachedInIf(condition = !isTest, scope = viewModelScope),
                    sortingOptionSelectedIndex = selectedIndex
                )
            } while (!_state.compareAndSet(previousValue, newValue))
        }
    }

    /**
     * followMode is the mode shown before the tap. The state flips to the opposite mode at once
     * and is set back to followMode only if the repository reports failure.
     */
    fun onFollowAction(followMode: FollowMode, categoryType: String, uniqueId: Int?) {
        viewModelScope.launch {
            // Users who are not logged in get a login message, and the follow state is left
            // unchanged.
            if (!isLoggedInUseCase()) {
                event.send(BrowseBooksUIEvent.ShowLoginRequiredMessage)
                return@launch
            }

            //Optimistically update the state
            do {
                val previousValue = _state.value
                val newValue = previousValue.copy(
                    followMode = if (followMode == FollowMode.FOLLOWING) {
                        FollowMode.CAN_FOLLOW
                    } else {
                        FollowMode.FOLLOWING
                    }
                )
            } while (!_state.compareAndSet(previousValue, newValue))

            // A categoryType that matches no FollowType ends the coroutine here, after the
            // optimistic flip and without any repository call.
            val type = FollowType.byNameIgnoreCaseOrNull(categoryType) ?: return@launch
            // uniqueId is sent through toString, so a null id is sent as the text "null".
            val success = followsRepository.performFollowAction(
                type,
                followMode,
                uniqueId.toString()
            )

            //If the follow action was not successful, revert the state
            if (!success) {
                // Restores the mode the caller passed in, then tells the screen to show an error.
                do {
                    val previousValue = _state.value
                    val newValue = previousValue.copy(followMode = followMode)
                } while (!_state.compareAndSet(previousValue, newValue))
                event.send(BrowseBooksUIEvent.ShowErrorMessage)
            }
        }
    }

    /**
     * Books send a tap event with the category's uniqueId as text ("null" when info is null).
     * Series send the id, or 0 when info is null. Both then ask the screen to open details. Any
     * other MixedListItem does nothing.
     */
    fun onClickItem(item: MixedListItem, info: BrowseItemsInfo?, menuLocation: String) {
        viewModelScope.launch {
            if (item is Book) {
                eventTracker.sendBookTapEvent(
                    menuLocation,
                    item.isFree,
                    item.title,
                    item.isAbridged,
                    item.durationInSeconds,
                    item.id,
                    item.author,
                    (info?.uniqueId).toString(),
                    null
                )
                event.send(BrowseBooksUIEvent.ShowBookDetails(item))
            } else if (item is Series) {
                eventTracker.sendSeriesTapEvent(
                    info?.uniqueId ?: 0,
                    info?.categoryName
                )
                event.send(BrowseBooksUIEvent.ShowSeriesDetails(item))
            }
        }
    }

    /**
     * Passed to the repository as onReceiveInfo. Each call takes the follow mode from the stored
     * follow status, so it replaces any optimistic flip made by onFollowAction.
     */
    fun updateCategoryInfoState(info: BrowseItemsInfo) {
        do {
            val previousValue = _state.value
            val newValue = previousValue.copy(
                categoryInfo = info,
                followMode = getFollowModeForCategory(
                    categoryType = info.categoryType ?: "",
                    id = info.uniqueId.toString()
                )
            )
        } while (!_state.compareAndSet(previousValue, newValue))
    }

    /**
     * SERIES and NARRATOR have their own checks; any other type, including a name that no
     * FollowType matches or an empty one, is checked as an author.
     */
    private fun getFollowModeForCategory(categoryType: String, id: String): FollowMode {
        val followMode = when (FollowType.byNameIgnoreCaseOrNull(categoryType)) {
            FollowType.SERIES -> followsRepository.isSeriesItemFollowed(id)
            FollowType.NARRATOR -> followsRepository.isNarratorItemFollowed(id)
            else -> followsRepository.isAuthorItemFollowed(id)
        }

        return if (followMode) FollowMode.FOLLOWING else FollowMode.CAN_FOLLOW
    }

    /**
     * Closing the channel ends the screen's loop over events once the ViewModel is discarded.
     */
    override fun onCleared() {
        event.close()
        super.onCleared()
    }

    companion object {
        /**
         * Values of the yourBooksList argument, matched when choosing categoryType.
         */
        const val TYPE_SAVED_BOOKS = 1
        const val TYPE_LIBRARY_BOOKS = 2
        const val TYPE_SAVED_FAMILY_BOOKS = 3
        /**
         * Keys for reading navigation arguments from SavedStateHandle.
         */
        const val KEY_YOUR_BOOKS_LIST = "yourBooksList"
        const val KEY_LINK = "link"
        const val KEY_TITLE = "title"
        const val KEY_SORT = "Sort"
        const val KEY_GENRE_ID = "genreId"
        const val KEY_SORT_MENU_TITLE = "sortMenuTitle"
        const val KEY_SHOW_SORT = "showSort"
        const val KEY_BROWSE_TYPE = "browseType"
        const val KEY_ALGORITHM = "algorithm"
        const val KEY_PARAMETER = "parameter"
    }
}
