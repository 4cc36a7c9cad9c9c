/*
 * Gives every bookmark row a null content type, so all rows count as one type.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

internal class ItemsIndexedContentType(
    private val items: List<CustomBookmarkItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = items[index].let { null }
}
