/*
 * Recommendations screen states: loading, error, rating a batch of books, picking genres, or
 * browsing a paged mixed list.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.paging.PagingData

import com.lanvedex.base.model.Book
import com.lanvedex.base.model.CategoryInRecommendations
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationStage
import com.lanvedex.base.model.RecommendationsGenre

import kotlinx.coroutines.flow.Flow

sealed class RecommendationUIState {
    data object Loading : RecommendationUIState()

    /**
     * The message defaults to empty, so an error can be reported without any text.
     */
    data class Error(val message: String = "") : RecommendationUIState()

    data class BookSelector(
        val stage: RecommendationStage,
        val books: List<Book>,
        val guideMessage: String,
        val confirmationText: String,
        val booksRemaining: Int,
        val booksRatingsMap: Map<Int, Int>
    ) : RecommendationUIState()

    /**
     * The selected ids are held in a Set, so selecting the same category twice keeps a single
     * entry.
     */
    data class GenreSelector(
        val categories: List<CategoryInRecommendations>,
        val guideMessage: String,
        val selectedCategoryIds: Set<Int>
    ) : RecommendationUIState()

    /**
     * Holds the paging flow itself rather than loaded items, so pages are fetched only as the flow
     * is collected.
     */
    data class BrowseItems(
        val itemsFlow: Flow<PagingData<MixedListItem>>,
        val message: String,
        val genres: List<RecommendationsGenre>
    ) : RecommendationUIState()
}
