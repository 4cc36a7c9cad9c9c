/*
 * Renders the book at a lazy-list position as a draggable row whose body is a
 * UserBookListDetailsBookItem. Dragging is enabled only in edit mode.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.lanvedex.base.model.Book

import kotlin.jvm.internal.Lambda

class BookItemsContent(
	private val items: List<Book>,
	private val dragDropState: DragDropState,
	private val numberOfItemsBeforeBooks: Int,
	private val isInEditMode: Boolean,
	private val onBookClick: Function1<Book, Unit>,
	private val onDeleteBook: Function1<Book, Unit>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer?, Int, Unit> {

	override fun invoke(
		item: LazyItemScope,
		index: Int,
		composer: Composer?,
		changed: Int
	) {
		val book = items[index]
		// The drag index also counts the list items shown above the books
		item.DraggableItem(
			state = dragDropState,
			index = index + numberOfItemsBeforeBooks,
			isEnabled = isInEditMode,
			content = UserBookListDetailsBookItem(
				book,
				isInEditMode,
				index,
				onBookClick,
				onDeleteBook
			)
		)
	}
}
