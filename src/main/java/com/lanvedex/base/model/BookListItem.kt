/*
 * Holds one book entry: a drawable resource id for its image, its text, and book and like counts.
 */
package com.lanvedex.base.model

import androidx.annotation.DrawableRes

data class BookListItem(
	@DrawableRes
	val image: Int,
	val title: String,
	val author: String,
	val description: String,
	val numberOfBooks: Int,
	val numberOfLikes: Int
)
