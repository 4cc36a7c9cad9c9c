/*
 * Fetches a book's cover over the network, decodes it into a Bitmap and writes the result into a
 * Compose MutableState, so composables reading that state redraw when it arrives; the connection
 * and decode block the calling thread.
 */
package com.lanvedex.androidapp.features.details.reviews

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection

internal class LoadBookCoverBitmap(
    private val book: Book,
    private val bitmapImage: MutableState<Bitmap?>
) {

    fun load() {
        var image: Bitmap? = null
        try {
            val url = URL(book.coverUrl)
            val connection: URLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            val inputStream: InputStream = connection.inputStream
            // decodeStream returns null for bytes it cannot decode, so image can stay null without
            // an exception.
            image = inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Logger.e(e)
        }

        // Written after the try, so any failure, including a malformed coverUrl, clears the state
        // to null instead of keeping an older bitmap.
        bitmapImage.value = image
    }
}
