/*
 * Downloads an image on the IO dispatcher over a connection wrapped by Firebase Performance,
 * decodes it into a Bitmap and stores it in the given state. An IOException, including one for a
 * malformed URL, is logged.
 */
package com.lanvedex.androidapp.compose.components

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

private suspend fun loadProfileBitmap(profileImageUrl: String, bitmapImage: MutableState<Bitmap?>) =
    withContext(Dispatchers.IO) {
        var bitmap: Bitmap? = null
        try {
            val newUrl = URL(profileImageUrl)
            val urlConnection = FirebasePerfUrlConnection.instrument(newUrl.openConnection()) as URLConnection
            urlConnection.inputStream.use { inputStream ->
                bitmap = BitmapFactory.decodeStream(inputStream)
            }
        } catch (ex: IOException) {
            Logger.e(ex)
        }
        // Runs on every path, so a failed load or undecodable data replaces any earlier bitmap
        // with null.
        bitmapImage.value = bitmap
    }
