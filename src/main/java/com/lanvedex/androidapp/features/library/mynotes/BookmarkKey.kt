/*
 * Keys each bookmark row by its customBookmarkId and ignores the position index, so keys follow
 * items when they move.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

object BookmarkKey : (Int, CustomBookmarkItem) -> Any {
    override fun invoke(index: Int, item: CustomBookmarkItem): Any {
        return item.customBookmarkId
    }
}
