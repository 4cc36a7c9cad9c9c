/*
 * Turns either a Book or a Series into one flat tile model, so the same tile layout can show both.
 * The caller supplies the display format, badge, playability and progress. The factories copy the
 * id, cover, title, author, rating and background colour from the source object. Only book tiles
 * get a formatted duration, a description and a release date; series tiles leave these null.
 */
package com.lanvedex.base.model.ui

import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.Series

data class BookTileUIModel(
    val id: Int,
    val tileFormat: BookTileDisplayFormat,
    val cover: String,
    val title: String,
    val author: String,
    val rating: Float?,
    val badgeOption: BadgeOption? = null,
    val isPlayable: Boolean,
    val progress: Float?,
    val duration: String?,
    val description: String?,
    val backgroundColor: String?,
    val isPreOrdered: Boolean = false,
    val releaseDate: String? = null
) {
    companion object {
        /**
         * isPreOrdered is true only when the caller allows pre-orders to be shown and the book is
         * itself pre-ordered. The duration comes from the book's seconds through
         * getReadableDuration.
         */
        fun fromBook(
            book: Book,
            displayFormat: BookTileDisplayFormat,
            badgeOption: BadgeOption? = null,
            isPlayable: Boolean = false,
            progress: Float? = null,
            canShowPreOrder:Boolean = false
        ) =
            BookTileUIModel(
                id = book.id,
                tileFormat = displayFormat,
                cover = book.coverUrl,
                title = book.title,
                author = book.author,
                rating = book.rating,
                badgeOption = badgeOption,
                isPlayable = isPlayable,
                progress = progress,
                duration = book.durationInSeconds.getReadableDuration(),
                description = book.description,
                backgroundColor = book.iconBackgroundColor,
                isPreOrdered = canShowPreOrder && book.isPreOrdered,
                releaseDate = book.publicationDateLong
            )

        /**
         * The series rating is converted with toFloat, and pre-order is always false for series
         * tiles.
         */
        fun fromSeries(
            series: Series,
            displayFormat: BookTileDisplayFormat,
            badgeOption: BadgeOption? = null,
            isPlayable: Boolean = false,
            progress: Float? = null
        ) =
            BookTileUIModel(
                id = series.categoryId,
                tileFormat = displayFormat,
                cover = series.iconUrl,
                title = series.categoryName,
                author = series.categoryAuthor,
                rating = series.rating.toFloat(),
                badgeOption = badgeOption,
                isPlayable = isPlayable,
                progress = progress,
                duration = null,
                description = null,
                backgroundColor = series.iconBackgroundColor,
                isPreOrdered = false,
                releaseDate = null
            )

        // ─── Helpers ───
        private fun Int.getReadableDuration(): String {
            // Zero or negative seconds give "0m" rather than an empty string.
            if (this <= 0) return "0m"

            val hours = this / 3600
            // Leftover seconds are dropped, so 3725 seconds gives 1 hour and 2 minutes, shown as
            // "1h 2m".
            val minutes = (this % 3600) / 60

            return buildString {
                if (hours > 0) append("${hours}h ")
                // Minutes are written whenever there are hours, so 7200 gives "2h 0m". A positive
                // value under one minute, such as 45, gives an empty string.
                if (minutes > 0 || hours > 0) append("${minutes}m")
            }
        }
    }
}
