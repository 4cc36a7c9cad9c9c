/*
 * Turns a per-item content-type function into a lookup by index over preorder book tiles.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.ui.BookTileUIModel

class PreordersBlockContentTypeLookup(private val contentType: (kotlin.Any?) -> kotlin.Any?, private val items: List<BookTileUIModel>) : Function1<Int, kotlin.Any?> {
    /**
     * The item at index is passed straight to contentType.
     */
    override operator fun invoke(index: Int): kotlin.Any? = contentType(items[index])
}
