/*
 * Draws a full-width, padded card as a lazy-list item, and tapping it runs the supplied add-book
 * callback. The card's inner content comes from a shared lambda rather than being built here.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.Theme

/**
 * The three-argument shape (item scope, composer, change flags) lets an instance be passed
 * straight in as item content.
 */
internal class AddBookCard(
	private val onAddBookClick: () -> Unit,
	private val isCreatingList: Boolean
) : Function3<LazyItemScope, Composer?, Int, Unit> {

	@Composable
	override fun invoke(
		item: LazyItemScope,
		composer: Composer?,
		changed: Int
	) {
		Card(
			onClick = onAddBookClick,
			modifier = Modifier
				.fillMaxWidth()
				.padding(16.dp),
			enabled = !isCreatingList,
			shape = RoundedCornerShape(4.dp),
			colors = CardDefaults.cardColors(
				containerColor = Theme.colors.bookTileHanger
			),
			elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
			content = ComposableSingletonsUserBookListDetailsScreenKt.lambda2
		)
	}
}
