/*
 * Downloads a book's cover on the IO dispatcher through a Firebase Performance instrumented
 * connection. It decodes the stream into a bitmap, closes the stream via use, and writes the
 * result into the given Compose state.
 */
package com.lanvedex.androidapp.features.details.reviews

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

private suspend fun loadBookCover(book: Book, bitmapImage: MutableState<Bitmap?>) =
    withContext(Dispatchers.IO) {
        val bmp: Bitmap? = try {
            val url = URL(book.coverUrl)
            val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
            val `is` = connection.getInputStream()
            `is`.use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Logger.e(e)
            null
        }
        bitmapImage.value = bmp
    }
