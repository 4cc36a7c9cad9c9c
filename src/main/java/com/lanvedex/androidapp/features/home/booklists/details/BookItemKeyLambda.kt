/*
 * Yields the item key for position i by passing i and items[i] to the supplied key function.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book

import kotlin.jvm.internal.Lambda

class BookItemKeyLambda(
	private val key: Function2<Int, Book, Any>,
	private val items: List<Book>
) : Lambda<Any>(1), Function1<Int, Any> {
	override fun invoke(i: Int): Any {
		return key.invoke(
			i,
			items[i]
		)
	}
}
