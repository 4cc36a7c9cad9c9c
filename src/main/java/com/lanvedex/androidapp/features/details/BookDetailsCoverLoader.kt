/*
 * Downloads a book's cover image on the IO dispatcher and publishes the decoded bitmap into a
 * Compose MutableState. The connection is wrapped by Firebase Performance so the request is
 * traced.
 */
package com.lanvedex.androidapp.features.details

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BookDetailsCoverLoader(
    private val book: Book,
    private val bitmapImage: MutableState<Bitmap?>,
) {
    suspend fun load() {
        withContext(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            try {
                val url = URL(book.coverUrl)
                val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
                bitmap = connection.inputStream.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                Logger.e(e)
            }
            // This runs even when the request fails or the stream can't be decoded. In that case
            // the state becomes null instead of keeping an earlier image.
            bitmapImage.value = bitmap
        }
    }
}
