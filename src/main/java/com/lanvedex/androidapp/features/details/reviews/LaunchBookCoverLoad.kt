/*
 * Runs LoadBookCoverBitmap's blocking fetch and decode on the IO dispatcher, so it can be awaited
 * from the main thread.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.Book
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LaunchBookCoverLoad(
    private val book: Book,
    private val bitmapImage: MutableState<Bitmap?>
) {

    /**
     * Returns only after the bitmap state has been written.
     */
    suspend fun load() = withContext(Dispatchers.IO) {
        LoadBookCoverBitmap(book, bitmapImage).load()
    }
}
