/*
 * A book as a user book list shows it: its id, texts, length (seconds and readable), rating and
 * cover.
 */
package com.lanvedex.base.model

data class BookListBookItem(
    val bookId: Int,
    val title: String?,
    val author: String?,
    val description: String?,
    val duration: Int,
    val durationString: String?,
    val rating: Float,
    val cover: BookCover?
)
