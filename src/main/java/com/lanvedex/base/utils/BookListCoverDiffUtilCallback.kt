/*
 * Tells DiffUtil how two BookCover lists differ, comparing entries by index into the old and new
 * lists given at construction.
 */
package com.lanvedex.base.utils

import androidx.recyclerview.widget.DiffUtil
import com.lanvedex.base.model.BookCover

/**
 * DiffUtilCallback for comparing the current list displayed in a RecyclerView and the new list passed to that adapter
 *
 */
class BookListCoverDiffUtilCallback (private val old: List<BookCover>, private val new: List<BookCover>): DiffUtil.Callback() {
	override fun getOldListSize() = old.size

	override fun getNewListSize() = new.size

	/**
	 * Item identity rests on bookId alone; position and the other fields play no part here.
	 */
	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition].bookId == new[newItemPosition].bookId

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition].bookId == new[newItemPosition].bookId && old[oldItemPosition].coverUrl == new[newItemPosition].coverUrl && old[oldItemPosition].iconBackgroundColor == new[newItemPosition].iconBackgroundColor
}
