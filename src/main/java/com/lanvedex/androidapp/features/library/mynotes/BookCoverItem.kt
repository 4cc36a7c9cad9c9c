/*
 * Draws the book cover and title as a fixed-height block placed as an item at the top of a lazy
 * bookmarks list.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.compose.components.BookCoverBlock

/**
 * Displays Book Cover top block.
 */
@Composable
internal fun LazyItemScope.BookCoverItem(
    bookCoverUrl: String,
    bookTitle: String,
) {
    // The shared cover block gets a 250 dp height modifier; the URL and title pass through
    // unchanged.
    BookCoverBlock(
        modifier = Modifier.height(250.dp),
        bookCoverUrl = bookCoverUrl,
        contentDescription = bookTitle,
    )
}
