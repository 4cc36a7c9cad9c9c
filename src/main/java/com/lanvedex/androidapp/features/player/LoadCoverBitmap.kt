/*
 * Downloads the image at coverUrl on the IO dispatcher through a Firebase Performance-instrumented
 * connection, decodes it and stores the bitmap in bitmapImage; an IOException, including a
 * malformed URL, is logged and stores null instead.
 */
package com.lanvedex.androidapp.features.player

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import com.lanvedex.log.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadCoverBitmap(coverUrl: String, bitmapImage: MutableState<Bitmap?>) {
    withContext(Dispatchers.IO) {
        bitmapImage.value = try {
            (FirebasePerfUrlConnection.instrument(URL(coverUrl).openConnection()) as URLConnection).getInputStream().use {
                BitmapFactory.decodeStream(it)
            }
        } catch (e: IOException) {
            Logger.e(e)
            null
        }
    }
}
