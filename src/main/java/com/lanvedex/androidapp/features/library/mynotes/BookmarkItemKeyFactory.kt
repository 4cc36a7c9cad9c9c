/*
 * Turns a per-item key function into an index-only function over a fixed list.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

/**
 * An index outside items throws when the returned function runs.
 */
fun bookmarkItemKeyFactory(
    key: (Int, CustomBookmarkItem) -> Any,
    items: List<CustomBookmarkItem>,
): (index: Int) -> Any = { index -> key(index, items[index]) }
