/*
 * Gives each list position a content type, and every book gets null, so all book rows share one
 * type.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book

import kotlin.jvm.internal.Lambda

class BookItemTypeLambda(
	private val items: List<Book>
) : Lambda<Any?>(1), Function1<Int, Any?> {
	override fun invoke(i: Int): Any? {
		// Books have no content type
		items[i]
		return null
	}
}
