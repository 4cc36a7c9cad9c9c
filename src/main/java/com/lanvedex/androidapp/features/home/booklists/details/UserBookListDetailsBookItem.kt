/*
 * Draws one book row inside a draggable list item: a padded BookItemCard in a top-start Box,
 * overlaid by an icon whose look depends on edit mode and position. Tapping the card reports the
 * book to onBookClick, and the icon's action reports the same book to onDeleteBook.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.BookItemCard
import com.lanvedex.base.model.Book

internal class UserBookListDetailsBookItem(
	private val item: Book,
	private val isInEditMode: Boolean,
	private val index: Int,
	private val onBookClick: (Book) -> Unit,
	private val onDeleteBook: (Book) -> Unit
) : Function4<ColumnScope, Boolean, Composer?, Int, Unit> {

	@Composable
	override fun invoke(
		draggableItem: ColumnScope,
		isDragging: Boolean,
		composer: Composer?,
		changed: Int
	) {
		Box(
			modifier = Modifier,
			contentAlignment = Alignment.TopStart
		) {
			BookItemCard(
				book = item,
				modifier = Modifier.padding(16.dp),
				content = BookItemCardContent(isInEditMode),
				onBookClick = { onBookClick(item) }
			)
			// The icon is drawn after the card, so it sits on top of the card's top-start corner.
			BookCardIcon(isInEditMode, index) {
				onDeleteBook(item)
			}
		}
	}
}
