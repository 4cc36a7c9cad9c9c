/*
 * Turns a per-item key function into a lookup by index over preorder book tiles.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.ui.BookTileUIModel

class PreordersBlockKeyLookup(private val key: (kotlin.Any?) -> kotlin.Any?, private val items: List<BookTileUIModel>) : Function1<Int, kotlin.Any?> {
    /**
     * Unlike the key lookup for followed content, this key may be null.
     */
    override operator fun invoke(index: Int): kotlin.Any? = key(items[index])
}
