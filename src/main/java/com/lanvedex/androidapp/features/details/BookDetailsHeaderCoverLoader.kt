package com.lanvedex.androidapp.features.details

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.Book
import com.lanvedex.log.Logger

import java.io.IOException
import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

// Downloads the cover of the selected book on the IO dispatcher; stores null when it can't be read.
internal suspend fun loadBookDetailsHeaderCover(selectedBook: Book, bitmapImage: MutableState<Bitmap?>) {
    // Network and decoding run off the main thread.
    withContext(Dispatchers.IO) {
        val bitmap: Bitmap? = try {
            // decodeStream returns null on undecodable data without throwing; the stream is
            // closed once decoding ends.
            URL(selectedBook.coverUrl).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            Logger.e(e)
            null
        }
        // Written from the IO thread; a failed download still clears any earlier cover, but a load
        // cancelled meanwhile (the cover changed) writes nothing.
        ensureActive()
        bitmapImage.value = bitmap
    }
}
