/*
 * Renders a list's cover collage as a lazy-list item: a padded full-width box centers an image
 * grid built from the given covers. When the list is edited or created, a translucent grey square
 * of the same size and alignment is stacked over the grid.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.components.BookListImageGrid
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookCover

/**
 * Book cover grid item.
 * Displays the book list cover image in a grid format, dimmed while the list is edited or created.
 */
@Composable
internal fun LazyItemScope.BookCoverGridItem(
    bookCoverUrls: List<BookCover>,
    isInEditMode: Boolean,
    isCreatingList: Boolean
) {
    // Padding comes after fillMaxWidth, so the box spans the full width and its content is inset
    // 16 dp on each side.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp)) {
        // This one size feeds the grid's boxSize and both size modifiers, so the overlay always
        // exactly covers the grid.
        val imageSize = 300.dp
        BookListImageGrid(
            imagesURL = bookCoverUrls,
            boxSize = imageSize,
            modifier = Modifier
                .align(Alignment.Center)
                .size(imageSize)
        )

        // Either flag alone shows the overlay; only when both are false is the grid drawn alone.
        if (isInEditMode || isCreatingList) {
            // Declared after the grid, so the Box draws it on top; alpha before background draws
            // the grey at 40% opacity.
            Box(
                modifier = Modifier
                    .alpha(0.4f)
                    .background(Theme.colors.grey)
                    .align(Alignment.Center)
                    .size(imageSize)
            )
        }
    }
}
