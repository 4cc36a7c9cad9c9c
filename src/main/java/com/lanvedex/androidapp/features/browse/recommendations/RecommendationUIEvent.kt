/*
 * One-off UI events for the recommendations feature: show an error message, or open the details of
 * a given book or series.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Series

sealed class RecommendationUIEvent : Event {
    data class ShowErrorMessage(val message: String) : RecommendationUIEvent()

    data class ShowBookDetails(val book: Book) : RecommendationUIEvent()

    data class ShowSeriesDetails(val series: Series) : RecommendationUIEvent()
}
