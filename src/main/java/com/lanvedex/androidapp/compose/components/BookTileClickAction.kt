/*
 * Wraps a click callback so that calling the object passes the tile model's id.
 */
package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.ui.BookTileUIModel

internal class BookTileClickAction(
    private val onClick: (Int) -> Unit,
    private val tileModel: BookTileUIModel
) : () -> Unit {

    override fun invoke() {
        onClick(tileModel.id)
    }
}
