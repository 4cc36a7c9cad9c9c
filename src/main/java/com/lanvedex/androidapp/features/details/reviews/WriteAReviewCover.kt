/*
 * Downloads a book's cover on the IO dispatcher through a Firebase Performance–instrumented
 * connection, and writes the decoded bitmap, or null, into the given Compose state.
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

suspend fun loadCoverBitmap(
  book: Book,
  bitmapImage: MutableState<Bitmap?>,
) {
  withContext(Dispatchers.IO) {
    val bitmap = try {
      // decodeStream returns null for data it cannot decode, so the state can end up null without
      // any exception.
      (FirebasePerfUrlConnection.instrument(URL(book.coverUrl).openConnection()) as URLConnection).getInputStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: IOException) {
      // MalformedURLException from a bad coverUrl is an IOException, so it is also handled here.
      Logger.e(e)
      null
    }
    // This runs on failure too, which replaces any earlier bitmap with null.
    bitmapImage.value = bitmap
  }
}
