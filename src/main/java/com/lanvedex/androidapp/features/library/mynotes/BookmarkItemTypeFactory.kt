/*
 * Gives every bookmark row the same null content type.
 */
package com.lanvedex.androidapp.features.library.mynotes

import com.lanvedex.androidapp.model.CustomBookmarkItem

/**
 * Reading items[index] first makes an out-of-range index throw, matching the key factory.
 */
fun bookmarkItemTypeFactory(items: List<CustomBookmarkItem>): (Int) -> Any? = { index ->
    items[index]
    // All items share the default content type
    null
}
