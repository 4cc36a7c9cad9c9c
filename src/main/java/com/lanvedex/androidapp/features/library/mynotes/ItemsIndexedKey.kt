/*
 * Adapts a key function that takes an index and an item to the index-only form, fetching the
 * bookmark from the captured list.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

internal class ItemsIndexedKey(
    private val key: (index: Int, item: CustomBookmarkItem) -> Any,
    private val items: List<CustomBookmarkItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
