/*
 * Loads book categories and a content-discovery layout in parallel, turns them into UI models and
 * publishes the outcome through a state flow that starts as Loading. While the lists are built,
 * every shown category, book and carousel response is stored in maps keyed by id. The tap handlers
 * look up those maps, send analytics events and emit navigation events, so they find nothing until
 * onInitialize has succeeded. A category id passed in saved state is read once after loading and
 * opens that category directly.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.core.navigation.Navigatable
import com.lanvedex.androidapp.core.navigation.NavigationManager
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Category
import com.lanvedex.base.model.ContentDiscoveryLayoutEntry
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.model.ui.CategoryUIModel
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.network.response.CategoryBookListResponse
import com.lanvedex.base.preferences.FeatureCheck
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CategoryRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class ContentDiscoveryViewModel @Inject constructor(
    private val stateHandle: SavedStateHandle,
    private val categoryRepository: CategoryRepository,
    private val bookRepository: BookRepository,
    private val eventTracker: EventTracker,
    preferences: PreferencesManager,
    private val featureCheck: FeatureCheck,
) : ViewModel(),
    Navigatable<ContentDiscoveryNavigationEvent> {
    /**
     * Success makes later onInitialize calls no-ops, while Loading and Error let a new call reload
     * from scratch.
     */
    private val _state = MutableStateFlow<ContentDiscoveryUIState>(ContentDiscoveryUIState.Loading)
    val state: StateFlow<ContentDiscoveryUIState> = _state.asStateFlow()

    /**
     * These maps are filled while the UI lists are built and read by the tap handlers; a repeated
     * id overwrites the earlier entry, so the last one stored wins.
     */
    private val presentedCategories = HashMap<Int, Category>()
    private val presentedBooks = HashMap<Int, Book>()
    private val presentedCarousels = HashMap<Int, CategoryBookListResponse>()

    /**
     * Both flags come from the screen arguments and default to false when the key is absent.
     */
    private val freeBooksOnly: Boolean = stateHandle[ContentDiscoveryFragment.KEY_FREE_BOOKS_ONLY] ?: false
    private val clubBooksOnly: Boolean = stateHandle[ContentDiscoveryFragment.KEY_CLUB_BOOKS_ONLY] ?: false
    /**
     * Kept only when club mode is on and the preference is positive, otherwise null: clubBooksOnly
     * true with preference 12 gives 12, preference missing or 0 gives null, and clubBooksOnly
     * false always gives null.
     */
    private val clubGroupId: Int? = (preferences.getGlobalIntPreference("PREFERENCE_CLUB_BOOKS_CATEGORY_ID") ?: 0)
        .takeIf { clubBooksOnly && it > 0 }

    override val navigationManager = NavigationManager<ContentDiscoveryNavigationEvent>(viewModelScope)

    fun onInitialize() {
        // A call made while still Loading is not skipped: it clears the maps and starts the
        // requests again.
        if (_state.value is ContentDiscoveryUIState.Success) return // already initialized
        _state.value = ContentDiscoveryUIState.Loading
        presentedCategories.clear()
        presentedBooks.clear()
        presentedCarousels.clear()

        // The two async requests run concurrently, and both are awaited before the result is
        // judged.
        viewModelScope.launch(Dispatchers.IO) {

            val categoriesResponse = async {
                categoryRepository.getCategories(
                    bookGroupId = clubGroupId,
                    enableContentDiscovery = featureCheck.isContentDiscoveryEnabled(),
                    freeBooksOnly = freeBooksOnly
                )
            }
            val contentDiscoveryLayoutResponse = async { categoryRepository.getContentDiscoveryLayout(freeBooksOnly) }

            val categoriesResult = categoriesResponse.await()
            val carouselsResult = contentDiscoveryLayoutResponse.await()

            // Error is shown only when both calls fail, with the categories failure message; if
            // one succeeds, the failed side becomes an empty list.
            if (!categoriesResult.isSuccess && !carouselsResult.isSuccess) {
                _state.value = ContentDiscoveryUIState.Error(message = categoriesResult.exceptionOrNull()?.message)
            } else {
                // Categories are ordered by the keys of the response map, not by the order the
                // server sent them.
                val categoriesData = categoriesResult.getOrNull()?.categories
                    ?.toSortedMap()?.values
                    ?.toList()
                    ?.let { buildCategoriesList(it) } ?: emptyList()

                val carouselsData = carouselsResult.getOrNull()
                    ?.layout?.entries
                    ?.let { buildCarouselsList(it) } ?: emptyList()

                // Two successful but empty responses also end in an Error, this time with no
                // message.
                if (categoriesData.isEmpty() && carouselsData.isEmpty()) {
                    _state.value = ContentDiscoveryUIState.Error()
                } else {
                    // This must run after buildCategoriesList, because the deeplink lookup reads
                    // presentedCategories.
                    handleDeeplink(categoriesData)

                    _state.value = ContentDiscoveryUIState.Success(
                        ContentDiscoveryUIModel(
                                categories = categoriesData,
                                carousels = carouselsData,
                                alwaysExpanded = carouselsData.isEmpty()
                        )
                    )
                }

            }
        }
    }

    private fun handleDeeplink(categoriesList: List<CategoryUIModel>) {
        val categoryId = stateHandle.get<String>(ContentDiscoveryFragment.KEY_CATEGORY_ID)
        // Removing the key makes the deeplink fire only once, even if onInitialize runs again
        // after an Error.
        stateHandle.remove<String>(ContentDiscoveryFragment.KEY_CATEGORY_ID)

        if (categoriesList.isNotEmpty() && !categoryId.isNullOrBlank()) {
            // A non-numeric id is ignored without navigating.
            val id = categoryId.toIntOrNull() ?: return

            var selectedCategory = presentedCategories[id]
            var selectedSubcategoryId: Int? = null

            // For an id that is not a top-level category, the first category in HashMap order with
            // a matching subcategory is chosen: for id 57 under category 5, this opens category 5
            // with subCategoryId "57".
            if (selectedCategory == null) {
                // check if it's a subcategory
                for (category in presentedCategories.values)
                    if (category.subCategories?.values?.any { it.categoryId == id.toString() } == true) {
                        selectedSubcategoryId = id
                        selectedCategory = category
                        break
                }
            }

            selectedCategory?.run {
                navigationManager.emitNavigationEvent(
                    ContentDiscoveryNavigationEvent.CategoryDetails(
                        category = this,
                        subCategoryId = selectedSubcategoryId?.toString(),
                        clubGroupId = clubGroupId
                    )
                )
            }
        }
    }

    private fun buildCategoriesList(categoryEntries: List<Category>): List<CategoryUIModel> {
        return categoryEntries.map {
            // Each categoryId must be a numeric string, since toInt throws for any other value.
            presentedCategories[it.categoryId.toInt()] = it
            CategoryUIModel.fromCategory(it)
        }
    }

    private suspend fun buildCarouselsList(layoutEntries: List<ContentDiscoveryLayoutEntry>): List<BookCarouselUIModel> {
        // execute all API calls to fetch carousel book data asynchronously
        val carouselCalls = layoutEntries.map {
            // Each layout entry gets its own Deferred, so all carousel requests run in parallel.
            viewModelScope.async {
                val categoryId = it.contentIdentifier
                val entryTypeLc = it.type?.lowercase() ?: ""
                // The type check ignores case; a book entry becomes a one-tile carousel built with
                // no network call, with id -1 when contentIdentifier is null.
                if (entryTypeLc == "book" && it.book != null) {
                    it.book?.run {
                        presentedBooks[id] = this
                        val carouselBook = BookTileUIModel.fromBook(this, it.displayFormat, BadgeOption.fromId(badgeId))
                        BookCarouselUIModel(
                            id = categoryId ?: -1,
                            browseUrl = it.browseAllUrl ?: "",
                            title = it.label ?: "",
                            type = "",
                            sortId = null,
                             books = listOf(carouselBook)
                        )
                    }
                } else if (categoryId != null) {
                    // A failed request yields null through getOrNull, and filterNotNull below
                    // drops that carousel.
                    val carouselResult = bookRepository.getCategoryBookList(
                        id = categoryId, bookGroupId = clubGroupId
                    ).getOrNull()

                    carouselResult?.run {
                        // The response is stored under its own categoryId, and only when that id
                        // is numeric; onBookSelected reads the category name from this entry.
                        carouselResult.categoryId?.run { toIntOrNull()?.let { presentedCarousels[it] = carouselResult } }
                        // Books are ordered by the keys of the response map, and every book is
                        // stored for later taps.
                        val carouselBooks = carouselResult.books?.toSortedMap()?.values?.map { book ->
                            presentedBooks[book.id] = book
                            BookTileUIModel.fromBook(book, it.displayFormat, BadgeOption.fromId(book.badgeId))
                        } ?: emptyList()

                        BookCarouselUIModel(
                            id = categoryId,
                            browseUrl = it.browseAllUrl ?: "",
                            type = carouselResult.categoryType ?: "",
                            title = it.label ?: "",
                            sortId = carouselResult.sortId?.toString(),
                            books = carouselBooks,
                            isBookDetailsCarouselEnabled = carouselResult.carouselEnabled == 1
                        )
                    }
                } else null
            }
        }

        // wait for all the API calls to finish and return carousels data
        return carouselCalls.awaitAll().filterNotNull()
    }

    /**
     * Ids not loaded by onInitialize are ignored; the event falls back to 0 for a non-numeric
     * categoryId and sends the name in two arguments.
     */
    fun onCategorySelected(id: Int) {
        presentedCategories[id]?.run {
            eventTracker.sendGenreTapEvent(
                categoryId.toIntOrNull() ?: 0,
                categoryName,
                categoryName
            )

            navigationManager.emitNavigationEvent(ContentDiscoveryNavigationEvent.CategoryDetails(this, clubGroupId = clubGroupId))
        }
    }

    fun onBookSelected(
        id: Int, categoryId: Int, menuLocation: String, isFromCarousel: Boolean = true,
    ) {
        // Unknown book ids do nothing. categoryName stays null when categoryId has no stored
        // carousel, as for single-book entries.
        presentedBooks[id]?.let { book ->
            eventTracker.sendBookTapEvent(
                menuLocation,
                book.isFree,
                book.title,
                book.isAbridged,
                book.durationInSeconds,
                book.id,
                book.author,
                categoryId.toString(),
                null,
            )

            // get carousel which contains this book
            val carousel = presentedCarousels[categoryId]
            navigationManager.emitNavigationEvent(
                ContentDiscoveryNavigationEvent.BookDetails(
                    book = book, categoryName = carousel?.categoryName,
                )
            )
        }
    }

    fun onCarouselSeeAllClick(categoryId: Int) {
        // The id is passed on without a lookup, so it does not need to be in any of the maps.
        navigationManager.emitNavigationEvent(
            ContentDiscoveryNavigationEvent.ShowAllCarouselBooks(categoryId)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // The navigation manager is cleared after the base class so it can release its own
        // resources.
        navigationManager.onCleared()
    }

}
