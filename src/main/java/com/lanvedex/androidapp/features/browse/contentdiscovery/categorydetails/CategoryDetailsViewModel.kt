/*
 * Drives a book-category page. It reads the category id, title, sub-categories and club group id
 * from the saved state, and it publishes a header model and a content state as state flows.
 * `loadData` cancels any earlier load and builds a paged book grid. It also fetches layout
 * carousels and, when no sub-category is selected, discovery carousels at the same time, then
 * joins them into one `Success` state. `onSortChanged` rebuilds only the grid. Every book turned
 * into a tile is stored in `presentedBooks`, so that `onBookSelected` can find it by id for
 * tracking and navigation.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.lanvedex.androidapp.core.navigation.Navigatable
import com.lanvedex.androidapp.core.navigation.NavigationManager
import com.lanvedex.androidapp.helpers.DiscoveryAlgorithmsHelper
import com.lanvedex.androidapp.helpers.SortingOptionHelper
import com.lanvedex.androidapp.model.DiscoveryAlgorithm
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.Category
import com.lanvedex.base.model.ContentDiscoveryLayoutEntry
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.CategoryBookListResponse
import com.lanvedex.base.preferences.PreferenceConstants
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.usecase.IsLoggedInUseCase
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class CategoryDetailsViewModel @Inject constructor(
    stateHandle: SavedStateHandle,
    private val repository: BookRepository,
    private val eventTracker: EventTracker,
    private val preferencesManager: PreferencesManager,
    private val isLoggedInUseCase: IsLoggedInUseCase
) : ViewModel(),
    Navigatable<CategoryPageNavigationEvent> {

    /**
     * Falls back to "-1" when the argument is absent, and `toIntOrNull` then turns that into -1
     * for every repository request.
     */
    private val categoryId = stateHandle.get<String>(CategoryDetailsFragment.KEY_CATEGORY_ID) ?: "-1"
    private val title = stateHandle.get<String>(CategoryDetailsFragment.KEY_CATEGORY_TITLE) ?: ""
    /**
     * Read with a literal key. It becomes an empty list when absent, so the header shows no
     * sub-categories and `onSubCategoryChanged` never sends a tap event.
     */
    private val subCategories = stateHandle.get<List<Category>>("KEY_SUB_CATEGORIES") ?: listOf()
    /**
     * Null when absent. It is passed as `bookGroupId` to the grid request and to the
     * layout-carousel book requests.
     */
    private val clubsGroupId = stateHandle.get<Int>(CategoryDetailsFragment.KEY_CLUB_GROUP_ID)

    /**
     * Lazy, so the preference is first read when a grid is first built.
     */
    private val sortingOptionHelper by lazy {
        SortingOptionHelper(preferencesManager.getStringPreference(PreferenceConstants.SERVER_SORTING_OPTIONS))
    }

    private val discoveryAlgorithmsHelper by lazy {
        DiscoveryAlgorithmsHelper(preferencesManager.getStringPreference(PreferenceConstants.SERVER_DISCOVERY_ALGORITHMS))
    }

    private val _state = MutableStateFlow<CategoryPageContentUIState>(CategoryPageContentUIState.Loading)
    /**
     * The header starts with the warning shown; `updateEroticaWarningState` sets the real value
     * once its suspend checks finish.
     */
    private val _headerUiModel = MutableStateFlow(
        CategoryPageHeaderUIModel(
            category = CategoryDetails(categoryId, title),
            subCategories = subCategories.map { CategoryDetails(it.categoryId, it.categoryName ?: "") },
            shouldShowEroticaWarning = true
        )
    )

    val state = _state.asStateFlow()
    val headerUiModel = _headerUiModel.asStateFlow()

    /**
     * Seeded from the navigation arguments. Null means the parent category is shown, and the value
     * takes priority when the request id is chosen.
     */
    private val _selectedSubCategoryId = MutableStateFlow(stateHandle.get<String>(CategoryDetailsFragment.KEY_SUB_CATEGORY_ID))
    val selectedSubCategoryId = _selectedSubCategoryId.asStateFlow()

    override val navigationManager = NavigationManager<CategoryPageNavigationEvent>(viewModelScope)

    /**
     * Books keyed by id, filled from grid pages, layout carousels and discovery carousels. A later
     * book with the same id replaces the earlier one.
     */
    private val presentedBooks = HashMap<Int, Book>()

    /**
     * Keeps the running load so that a new `loadData` or sort change can cancel it first.
     */
    private var loadJob: Job? = null

    /**
     * The warning state is refreshed on every call. Data loads only when the state is not already
     * `Success`, so a retained ViewModel keeps its content, while `Loading` or `Error` trigger a
     * new load.
     */
    fun onInitialize() {
        viewModelScope.launch {
            updateEroticaWarningState()
        }

        if (_state.value is CategoryPageContentUIState.Success) {
            return
        }

        loadData()
    }

    fun onEroticaWarningSeen() {
        viewModelScope.launch {
            preferencesManager.setBooleanPreference(PreferenceConstants.EROTICA_WARNING_SHOWN, true)
            updateEroticaWarningState()
        }
    }

    /**
     * Inside `with`, `categoryId` and `categoryName` resolve to the matched sub-category, not to
     * this ViewModel's properties. A null id or an id with no match skips tracking but still
     * reloads.
     */
    fun onSubCategoryChanged(subCategoryId: String?) {
        with(subCategories.firstOrNull { it.categoryId == subCategoryId }) {
            if (this != null) {
                eventTracker.sendChildGenreTapEvent(
                    categoryId,
                    categoryName,
                    categoryName
                )
            }
        }

        _selectedSubCategoryId.value = subCategoryId
        loadData()
    }

    /**
     * Runs synchronously without assigning `loadJob`. The new `Success` holds only the grid, so
     * the discovery carousels are cleared after a sort change.
     */
    fun onSortChanged(sortId: String) {
        loadJob?.cancel()
        _state.value = CategoryPageContentUIState.Loading
        // Priority order: a numeric selected sub-category id, then the numeric category id, then
        // -1. For example, selected "12" gives 12, and selected null with category "7" gives 7.
        val catId = _selectedSubCategoryId.value?.toIntOrNull() ?: categoryId.toIntOrNull() ?: -1

        val bookGrid = getBookGridFromFlow(
            _selectedSubCategoryId.value,
            repository.fetchBookList(catId, sortId, clubsGroupId),
            sortId
        )

        val model = CategoryPageContentUIModel(
            listOf(), bookGrid
        )
        _state.value = CategoryPageContentUIState.Success(model)
    }

    private suspend fun updateEroticaWarningState() {
        // Visible only when the user is not logged in and the stored flag equals false.
        val isVisible = !isLoggedInUseCase.invoke()
                && preferencesManager.getBooleanPreference(PreferenceConstants.EROTICA_WARNING_SHOWN) == false
        _headerUiModel.update { it.copy(shouldShowEroticaWarning = isVisible) }
    }

    private fun loadData() {
        loadJob?.cancel()
        // `Loading` is set inside the job, so a cancelled earlier job cannot overwrite it
        // afterwards.
        loadJob = viewModelScope.launch {
            _state.value = CategoryPageContentUIState.Loading
            val catId = _selectedSubCategoryId.value?.toIntOrNull() ?: categoryId.toIntOrNull() ?: -1

            val bookGrid = getBookGridFromFlow(
                _selectedSubCategoryId.value,
                repository.fetchBookList(catId, bookGroupId = clubsGroupId),
                sortId = null
            )

            // The list order matters: results are matched back to these options by index.
            val options = discoveryAlgorithmsHelper.getDiscoveryOptions()
            // Discovery carousels are only requested when no sub-category is selected
            val pendingRequests = if (_selectedSubCategoryId.value.isNullOrEmpty()) {
                // These requests start before the layout call below, so they run at the same time
                // as it.
                options.map { async { repository.getCategoryBookList(catId, numberOfBooks = 30, algorithm = it.algorithm) } }
            } else {
                emptyList()
            }
            // A failed layout call yields no layout carousels rather than an `Error` state.
            val carouselsResponse = repository.getCategoryLayout(catId).getOrNull()
            val carousels = carouselsResponse?.layout?.entries?.let { buildCarouselsList(it) }
                ?: emptyList()

            val allCarousels = mutableListOf<BookCarouselUIModel?>()
            allCarousels.addAll(carousels)

            // `mapIndexed` is used only for its side effect. `awaitAll` keeps request order, so
            // each result pairs with the option at the same index, and the discovery carousels
            // follow the layout carousels.
            pendingRequests.awaitAll().mapIndexed { index, result ->
                allCarousels += getCarouselFromResponse(result, options[index])
            }

            val response = CategoryPageContentUIModel(
                discoveryCarousels = allCarousels.filterNotNull(),
                booksGrid = bookGrid
            )
            // Set even when every carousel request failed; paging errors reach the screen through
            // `handleLoadState`.
            _state.value = CategoryPageContentUIState.Success(response)
        }
    }

    /**
     * Resolves each entry concurrently in `viewModelScope` and keeps the entry order. A "book"
     * entry (matched case-insensitively) with an inline book becomes a one-tile carousel. Any
     * other entry fetches a book list by its content id. Entries with no id, or whose fetch fails,
     * are dropped.
     */
    private suspend fun buildCarouselsList(layoutEntries: List<ContentDiscoveryLayoutEntry>): List<BookCarouselUIModel> {
        return layoutEntries.map { layoutEntry ->
            viewModelScope.async {
                val id = layoutEntry.contentIdentifier
                val type = layoutEntry.type?.lowercase() ?: ""
                if (type == "book" && layoutEntry.book != null) {
                    val book = layoutEntry.book!!
                    presentedBooks[book.id] = book
                    val badgeOption = BadgeOption.fromId(book.badgeId)

                    BookCarouselUIModel(
                        id = id ?: -1,
                        browseUrl = layoutEntry.browseAllUrl ?: "",
                        title = layoutEntry.label ?: "",
                        type = "",
                        sortId = null,
                        books = listOf(
                            BookTileUIModel.fromBook(
                                book,
                                layoutEntry.displayFormat,
                                badgeOption
                            )
                        )
                    )

                } else {
                    if (id == null) {
                        return@async null
                    }
                    repository.getCategoryBookList(id, bookGroupId = clubsGroupId).getOrNull()
                        ?.let { response ->
                            BookCarouselUIModel(
                                id = id,
                                browseUrl = layoutEntry.browseAllUrl ?: "",
                                title = layoutEntry.label ?: "",
                                type = response.categoryType ?: "",
                                sortId = response.sortId?.toString(),
                                books = response.books?.toSortedMap()?.values?.map { book ->
                                    book.apply {
                                        presentedBooks[this.id] = this
                                    }
                                    val badgeOption = BadgeOption.fromId(book.badgeId)
                                    BookTileUIModel.fromBook(
                                        book,
                                        layoutEntry.displayFormat,
                                        badgeOption
                                    )
                                } ?: emptyList(),
                                isBookDetailsCarouselEnabled = response.carouselEnabled == 1
                            )
                        }
                }
            }
        }.awaitAll().filterNotNull()
    }

    private fun getCarouselFromResponse(
        response: Result<CategoryBookListResponse>?,
        discoveryOption: DiscoveryAlgorithm
    ): BookCarouselUIModel? {
        // Returns null when there was no response, the request failed, or no tiles could be built.
        val carouselModel = response?.getOrNull() ?: return null
        val bookTiles =
            getBookTilesModelFromBooks(carouselModel.books, discoveryOption.format)

        if (bookTiles == null || bookTiles.isEmpty()) {
            return null
        }
        // -1 when the category id is missing or not numeric.
        val carouselId = carouselModel.categoryId?.toIntOrNull() ?: -1
        // `browseUrl` carries the algorithm name rather than a layout URL.
        return BookCarouselUIModel(
            id = carouselId,
            books = bookTiles,
            browseUrl = discoveryOption.algorithm,
            title = carouselModel.categoryName ?: "",
            type = carouselModel.categoryType ?: "",
            sortId = carouselModel.sortId?.toString(),
            isBookDetailsCarouselEnabled = false,
        )
    }

    private fun getBookGridFromFlow(
        subCategoryId: String?,
        bookFlow: Flow<PagingData<Book>>,
        sortId: String? = null
    ): BookGridUIModel {
        // An explicit `sortId` wins. Otherwise the helper's default is used, and the selection
        // stays null if there is no default.
        val sortingOption = CategorySortingOption(
            selectedOptionId = sortId ?: sortingOptionHelper.getDefaultSortingOption()?.sortId,
            options = sortingOptionHelper.sortingOptions
        )

        // Uses the selected sub-category's header name when found. Otherwise it uses the category
        // title property, since the local `title` is not yet in scope inside its own initializer.
        val title = if (subCategoryId != null) {
            subCategories.find { it.categoryId == subCategoryId }?.categoryHeaderName ?: title
        } else {
            title
        }

        return BookGridUIModel(
            title = title,
            items = getBookTileFlow(bookFlow),
            sortingOptions = sortingOption
        )
    }

    private fun getBookTileFlow(flow: Flow<PagingData<Book>>): Flow<PagingData<BookTileUIModel>> {
        // Each call creates a new flow. `cachedIn` shares loaded pages between collectors until
        // `viewModelScope` ends. Tiles in this grid always use the Large format.
        return flow.map {
            it.map { book ->
                presentedBooks[book.id] = book
                val badgeOption = BadgeOption.fromId(book.badgeId)
                BookTileUIModel.fromBook(
                    book,
                    BookTileDisplayFormat.Large,
                    badgeOption
                )
            }
        }.cachedIn(viewModelScope)
    }

    private fun getBookTilesModelFromBooks(
        books: Map<String, Book>?,
        displayFormat: BookTileDisplayFormat
    ): List<BookTileUIModel>? {
        // Sorted by string key like the layout carousels; a null map gives null, which the caller
        // treats the same as an empty list.
        return books?.toSortedMap()?.values?.map { book ->
            presentedBooks[book.id] = book
            val badgeOption = BadgeOption.fromId(book.badgeId)
            BookTileUIModel.fromBook(
                book,
                displayFormat,
                badgeOption
            )
        }
    }

    /**
     * Any `Error` in refresh, append or prepend replaces the whole content, carousels included,
     * with `Error`. A later `onInitialize`, sub-category change or sort change loads again.
     */
    fun handleLoadState(loadStates: LoadStates) = viewModelScope.launch {
        val errors = listOf(loadStates.append, loadStates.prepend, loadStates.refresh).filterIsInstance<LoadState.Error>()
        if (errors.isNotEmpty()) {
            _state.value = CategoryPageContentUIState.Error
        }
    }

    fun onBookSelected(id: Int, menuLocation: String) {
        // Does nothing when the id was never cached. The reported category is the selected
        // sub-category id, or the parent id when none is selected.
        val book = presentedBooks[id] ?: return
        eventTracker.sendBookTapEvent(
            menuLocation,
            book.isFree == true,
            book.title,
            book.isAbridged,
            book.durationInSeconds,
            book.id,
            book.author,
            selectedSubCategoryId.value ?: categoryId,
            null
        )

        navigationManager.emitNavigationEvent(
            CategoryPageNavigationEvent.BookDetails(book, title)
        )
    }

    fun onCarouselSeeAllClick(id: Int, algorithm: String) {
        // Forwards the carousel id and algorithm unchanged.
        navigationManager.emitNavigationEvent(
            CategoryPageNavigationEvent.ShowAllCarouselBooks(id, algorithm)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Called after `super.onCleared()`, letting the navigation manager release what it holds.
        navigationManager.onCleared()
    }
}
