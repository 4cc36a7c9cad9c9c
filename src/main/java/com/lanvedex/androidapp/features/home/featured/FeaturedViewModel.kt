/*
 * Builds the state of the featured home screen and turns taps on it into navigation. onInitialize
 * fetches spotlight items and featured categories, then loads each category's books and each
 * recommendation layout entry in parallel coroutines, and publishes one Success or Error state.
 * Every book placed in a category carousel is cached by id, so the tap handlers can find it again
 * from just an id. Those handlers log analytics, then emit a navigation event through
 * navigationManager, picking the destination from the category, the carousel's flags and the book
 * itself. onBookSelected only acts on books cached by a completed onInitialize.
 */
package com.lanvedex.androidapp.features.home.featured

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvedex.androidapp.core.navigation.Navigatable
import com.lanvedex.androidapp.core.navigation.NavigationManager
import com.lanvedex.androidapp.repository.BookRepository
import com.lanvedex.androidapp.usecase.FetchFeaturedCategoriesUseCase
import com.lanvedex.androidapp.usecase.FetchSpotlightItemsUseCase
import com.lanvedex.base.helpers.StaticCategory
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.RecommendationCarousel
import com.lanvedex.base.model.SplashCategory
import com.lanvedex.base.model.SpotlightItem
import com.lanvedex.base.model.SpotlightItemType
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.network.CrashlyticsLog
import com.lanvedex.base.network.EventTracker
import com.lanvedex.base.repository.CategoryRepository
import com.lanvedex.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FeaturedViewModel @Inject constructor(
    state: SavedStateHandle,
    private val fetchSpotlightItemsUseCase: FetchSpotlightItemsUseCase,
    private val fetchFeaturedCategoriesUseCase: FetchFeaturedCategoriesUseCase,
    private val bookRepository: BookRepository,
    private val categoryRepository: CategoryRepository,
    private val eventTracker: EventTracker,
) : ViewModel(), Navigatable<FeaturedNavigationEvent> {

    /**
     * Starts as Loading and leaves it only inside the onInitialize coroutine;
     * onDismissNotification later replaces a Success with an edited copy.
     */
    private val _state = MutableStateFlow<FeaturedUIState>(FeaturedUIState.Loading)
    val state = _state.asStateFlow()

    /**
     * Keyed by book id and filled while carousels are built; if the same id appears in several
     * categories, the last one written wins.
     */
    private val presentedBooks: HashMap<Int, Book> = hashMapOf()

    /**
     * Read once at construction; if the key is absent this is null, and no carousel is marked as
     * selected.
     */
    private val selectedCategoryId: Int? = state[FeaturedFragment.KEY_CATEGORY_ID]

    override val navigationManager = NavigationManager<FeaturedNavigationEvent>(viewModelScope)

    /**
     * Returns early once a Success exists, so repeat calls keep the loaded content; from Loading
     * or Error it resets to Loading and fetches everything again.
     */
    fun onInitialize() {
        if (_state.value is FeaturedUIState.Success) return
        _state.value = FeaturedUIState.Loading
        viewModelScope.launch {

            // These two fetches run one after another, and per-category requests start only after
            // the categories arrive.
            val spotlightItems = fetchSpotlightItemsUseCase()
            val categories = fetchFeaturedCategoriesUseCase()
            // The returned deferreds are already running, so category loads overlap with the
            // layout fetch in buildRecommendationCarousels.
            val carouselsDeferredList = buildCarouselsList(categories)
            val recommendationCarousels = buildRecommendationCarousels()

            // awaitAll keeps input order; nulls are categories dropped for a non-numeric id or a
            // failed request.
            val carouselsList = carouselsDeferredList
                .awaitAll()
                .filterNotNull()

            val recommendationCarouselsList = recommendationCarousels.awaitAll()

            // Spotlight items alone do not count: at least one carousel of either kind is needed,
            // otherwise the state becomes Error.
            if (carouselsList.isNotEmpty() || recommendationCarouselsList.isNotEmpty()) {
                _state.value = FeaturedUIState.Success(
                    spotlightItems = spotlightItems,
                    carousels = carouselsList,
                    notifications = emptyList(),
                    recommendations = recommendationCarouselsList,
                    selectedCarouselIndex = carouselsList.indexOfFirst { it.id == selectedCategoryId }
                        .let {
                            // indexOfFirst gives -1 when no carousel matches or selectedCategoryId
                            // is null, which becomes null; for carousel ids [5, 12, 9] and a
                            // selected id of 12, the index is 1.
                            if (it < 0) null else it
                        }
                )
            } else {
                _state.value = FeaturedUIState.Error()
            }
        }
    }

    /**
     * Starts one async per category in viewModelScope and returns them in category order; each
     * yields a carousel or null.
     */
    private fun buildCarouselsList(
        splashCategories: List<SplashCategory>,
    ) = splashCategories.map { category ->

        viewModelScope.async {
            // Categories without a numeric id produce no carousel
            val categoryId = category.categoryId
                ?.toIntOrNull()
                ?: return@async null

            // A failed request becomes null through getOrNull and drops this carousel instead of
            // failing the whole screen.
            val categoryModel = bookRepository.getCategoryBookList(
                id = categoryId,
            )
                .getOrNull()
                ?: return@async null

            // Books are ordered by their map keys through toSortedMap, not by insertion order, and
            // each is cached in presentedBooks as it is mapped.
            val books = categoryModel.books
                ?.toSortedMap()
                ?.values
                ?.map { book ->
                    presentedBooks[book.id] = book
                    // Tiles are marked playable only in the current-listens category, matching the
                    // player path in onBookSelected.
                    BookTileUIModel.fromBook(
                        book = book,
                        displayFormat = BookTileDisplayFormat.Standard,
                        badgeOption = BadgeOption.fromId(book.badgeId),
                        isPlayable = categoryId == StaticCategory.CURRENT_LISTENS.id,
                    )
                } ?: emptyList()

            // A missing or unparseable total becomes -1, which also keeps see-all hidden; for "35"
            // see-all is shown, and for "20" it is not, since the test is strictly more than 20.
            val totalBookCount = categoryModel.totalBooks?.toIntOrNull() ?: -1
            // carouselEnabled equal to 1 sets isBookDetailsCarouselEnabled, which onBookSelected
            // reads to choose the details-carousel destination.
            BookCarouselUIModel(
                id = categoryId,
                browseUrl = "null",
                title = category.categoryName.orEmpty(),
                type = categoryModel.categoryType.orEmpty(),
                sortId = categoryModel.sortId?.toString(),
                books = books,
                totalCount = totalBookCount,
                shouldDisplaySeeAll = totalBookCount > 20,
                isBookDetailsCarouselEnabled = categoryModel.carouselEnabled == 1,
            )
        }
    }

    /**
     * Suspends only for the layout fetch and then returns one running deferred per entry; a failed
     * layout gives an empty list. Failed entry requests still yield a carousel with no items, so,
     * unlike category carousels, they count toward Success.
     */
    private suspend fun buildRecommendationCarousels(): List<Deferred<RecommendationCarousel>> {
        val layout = categoryRepository.getContentDiscoveryLayout(layoutType = "App-HomePage").getOrNull()
        return layout?.layout?.entries.orEmpty().map { entry ->
            viewModelScope.async {
                val title = entry.label.orEmpty()
                val seeAllUrl = entry.browseAllUrl ?: ""
                val contentType = entry.contentType
                // A missing identifier becomes 0 and is still requested.
                val contentIdentifier = entry.contentIdentifier ?: 0

                // Any content type other than the two named ones, including null, falls through to
                // the narrator request; each request asks for 40 items, drops null values and
                // orders them by key.
                val items = when (contentType) {
                    "SeriesRecommendations" -> bookRepository.getSeriesCarousel(contentIdentifier, numberOfBooks = 40)
                        .getOrNull()
                        ?.series?.toSortedMap()?.values?.filterNotNull()
                        .orEmpty()
                    "AuthorRecommendations" -> bookRepository.getAuthorCarousel(contentIdentifier, numberOfBooks = 40)
                        .getOrNull()
                        ?.authors?.toSortedMap()?.values?.filterNotNull()
                        .orEmpty()
                    else -> bookRepository.getNarratorCarousel(contentIdentifier, numberOfBooks = 40)
                        .getOrNull()
                        ?.narrators?.toSortedMap()?.values?.filterNotNull()
                        .orEmpty()
                }

                RecommendationCarousel(
                    title = title,
                    browseAllUrl = seeAllUrl,
                    items = items,
                )
            }
        }
    }

    /**
     * Each type needs its own field (category id, book or url); when that field is null, nothing
     * is logged or emitted, and a null type is ignored.
     */
    fun onSpotlightItemSelected(item: SpotlightItem) {
        when (item.type) {
            // The category id itself is logged as the spotlight heading.
            SpotlightItemType.Category -> item.categoryId?.also { categoryId ->
                eventTracker.logCrashlytics(
                    CrashlyticsLog.TappedSpotlight(
                        heading = categoryId,
                        type = item.type.toString()
                    )
                )
                navigationManager.emitNavigationEvent(
                    FeaturedNavigationEvent.BookCategory(
                        id = categoryId,
                        heading = item.heading ?: "",
                        browseType = BrowseType.STANDARD
                    )
                )
            }
            SpotlightItemType.Book -> item.book?.also { book ->
                eventTracker.logCrashlytics(
                    CrashlyticsLog.TappedSpotlight(
                        heading = book.title,
                        type = item.type.toString()
                    )
                )
                // The spotlight source constant stands in the slot where onBookSelected passes the
                // category id.
                eventTracker.sendBookTapEvent(
                    EventTracker.MENU_LOCATION_HOME_VALUE,
                    book.isFree,
                    book.title,
                    book.isAbridged,
                    book.durationInSeconds,
                    book.id,
                    book.author,
                    EventTracker.SOURCE_SPOTLIGHT,
                    null,
                )
                navigationManager.emitNavigationEvent(
                    FeaturedNavigationEvent.BookDetails(book)
                )
            }
            SpotlightItemType.Internal -> item.url?.also { url ->
                eventTracker.logCrashlytics(
                    CrashlyticsLog.TappedSpotlight(
                        heading = url,
                        type = item.type.toString()
                    )
                )
                eventTracker.sendInternalEvent(urlPath = url)
                // If parsing throws, the exception is logged and no navigation is emitted,
                // although the internal event was already sent just above.
                try {
                    val uri = Uri.parse(url)
                    navigationManager.emitNavigationEvent(
                        FeaturedNavigationEvent.DeepLink(uri)
                    )
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
            null -> Unit
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Called after super.onCleared so the manager's own cleanup runs when the ViewModel is
        // destroyed.
        navigationManager.onCleared()
    }

    /**
     * The id must belong to a book cached while building carousels; an unknown id returns before
     * any event is logged. categoryId is sent to the tracker as a string.
     */
    fun onBookSelected(
        id: Int,
        categoryId: Int,
        menuLocation: String,
    ) {
        val book = presentedBooks[id] ?: return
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
        when {
            // Current-listens taps go straight to the player, whatever the carousel's flags say.
            categoryId == StaticCategory.CURRENT_LISTENS.id ->
                navigationManager.emitNavigationEvent(FeaturedNavigationEvent.BookPlayer(book))
            else -> {
                // Null when the state is not Success or no carousel has this id, which skips the
                // details-carousel branch and leaves the series fallbacks empty.
                val model = (_state.value as? FeaturedUIState.Success)
                    ?.carousels?.firstOrNull { it.id == categoryId }
                when {
                    model?.isBookDetailsCarouselEnabled == true -> {
                        // Rebuilds the carousel's books from the cache in tile order; tapping the
                        // third tile gives bookIndex 2, and a book missing from the list gives -1.
                        // This path centers by position and passes -1 for bookIdToCenter, while
                        // the series path does the opposite.
                        val books = ArrayList(model.books.mapNotNull { presentedBooks[it.id] })
                        val bookIndex = books.indexOfFirst { it.id == book.id }
                        navigationManager.emitNavigationEvent(
                            FeaturedNavigationEvent.BookDetailsCarousel(
                                title = model.title,
                                link = "null",
                                categoryId = model.id,
                                sortMode = model.sortId,
                                positionToCenter = bookIndex,
                                bookIdToCenter = -1,
                                seriesPosition = 0,
                                bookList = books,
                                totalBooksInTheLink = model.totalCount,
                                categoryName = model.title,
                                categoryText = model.title,
                                categoryType = model.type,
                                book = null,
                            )
                        )
                    }
                    // seriesPosition is parsed as a float and truncated, so "2.5" becomes 2; an
                    // unparseable or missing value becomes 0. Category fields fall back to empty
                    // strings when model is null.
                    book.isSeries -> {
                        navigationManager.emitNavigationEvent(
                            FeaturedNavigationEvent.BookDetailsCarousel(
                                title = book.seriesTitle,
                                link = book.seriesLink,
                                categoryId = book.seriesId,
                                categoryName = model?.title ?: "",
                                categoryText = model?.title ?: "",
                                categoryType = model?.type ?: "",
                                sortMode = model?.sortId,
                                positionToCenter = -1,
                                bookIdToCenter = book.id,
                                seriesPosition = book.seriesPosition?.toFloatOrNull()?.toInt() ?: 0,
                                bookList = null,
                                totalBooksInTheLink = -1,
                                book = book,
                            )
                        )
                    }
                    else ->
                        navigationManager.emitNavigationEvent(FeaturedNavigationEvent.BookDetails(book))
                }
            }
        }
    }

    /**
     * Passes the title and id through unchanged; nothing is checked against the current state.
     */
    fun onCarouselSeeAllClick(
        title: String,
        categoryId: Int,
    ) {
        navigationManager.emitNavigationEvent(
            FeaturedNavigationEvent.SeeAll(
                title = title,
                id = categoryId,
            )
        )
    }

    /**
     * Removes every notification with this id and keeps the rest of the Success state through
     * copy; in any other state it does nothing.
     */
    fun onDismissNotification(id: Int) {
        val notifications = (_state.value as? FeaturedUIState.Success)?.notifications.orEmpty()
        (_state.value as? FeaturedUIState.Success)?.also { success ->
            _state.value = success.copy(
                notifications = notifications.filter { it.id != id }
            )
        }
    }
}
