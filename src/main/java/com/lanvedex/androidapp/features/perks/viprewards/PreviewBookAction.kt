/*
 * Ignores the passed Book; a private no-op for book click slots.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.base.model.Book

private object PreviewBookAction : (Book) -> Unit {
    override fun invoke(book: Book) = Unit
}
