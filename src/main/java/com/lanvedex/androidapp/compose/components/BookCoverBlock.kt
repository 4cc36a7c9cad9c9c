/*
 * Shows a book cover over a blurred, stretched copy of itself. The blurred copy fills the full
 * width and the top 65% of the height, and the sharp 200dp square cover sits centered 20dp from
 * the top. From API 31, Coil loads the blurred copy and the blur modifier softens it. Below API
 * 31, the bitmap is downloaded on the IO dispatcher into remembered state and handed to
 * LegacyBlurImage once decoded. BlurredImage offers the same blurred view to other callers.
 */
package com.lanvedex.androidapp.compose.components

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.log.Logger
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun BookCoverBlock(
    bookCoverUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null
) {
    // Box draws its children in order, so the blurred backdrop comes first and the sharp cover is
    // painted on top of it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        BlurredAsyncImage(
            imageUrl = bookCoverUrl,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.65f)
        )
        // The placeholder shows until Coil finishes loading, then the cover fades in over 300 ms.
        // Crop fills the square and cuts off whatever overflows.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(bookCoverUrl)
                .crossfade(300)
                .build(),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(top = 20.dp)
                .shadow(elevation = 4.dp)
                .size(200.dp)
                .align(Alignment.TopCenter),
            placeholder = painterResource(R.drawable.placeholder_loading),
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
private fun BlurredAsyncImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    radius: Float = 30f
) {
    // Below API 31 this stays null until a download succeeds, so nothing is drawn before then or
    // after a failed download. It is not keyed on imageUrl, so the previous bitmap stays shown
    // until a new one is decoded.
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    // Below API 31 the bitmap is downloaded here and blurred by LegacyBlurImage
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // Keyed on imageUrl, so a new URL restarts the download, and leaving composition cancels
        // it.
        LaunchedEffect(imageUrl) {
            launch {
                bitmap.value = withContext(Dispatchers.IO) {
                    try {
                        // Wrapping the connection lets Firebase Performance record the request.
                        // The result is cast back to URLConnection.
                        val connection = FirebasePerfUrlConnection.instrument(
                            URL(imageUrl).openConnection()
                        ) as URLConnection
                        // The finally block disconnects HTTP connections even when reading or
                        // decoding throws.
                        try {
                            // use closes the stream, and decodeStream yields null when the bytes
                            // are not a decodable image.
                            connection.inputStream.use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        } finally {
                            (connection as? HttpURLConnection)?.disconnect()
                        }
                    } catch (e: IOException) {
                        // Only IOException is caught; it is logged and the state is set to null.
                        Logger.e(e)
                        null
                    }
                }
            }
        }
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        // The radius is divided by 25 before it is passed on, so the default 30f becomes 1.2f and
        // 25f becomes 1f.
        bitmap.value?.let { bitmap ->
            LegacyBlurImage(
                bitmap = bitmap,
                radius = radius / 25f,
                modifier = modifier,
                contentDescription = contentDescription
            )
        }
    } else { // API 31+
        // The radius is applied in dp, and the Rectangle edge treatment keeps the blur inside the
        // bounds. FillBounds stretches the image to fill the area regardless of its aspect ratio.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(imageUrl)
                .crossfade(300)
                .build(),
            contentDescription = contentDescription,
            modifier = modifier.blur(
                radius = radius.dp, edgeTreatment = BlurredEdgeTreatment.Rectangle
            ),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * A blurred copy of the image at imageUrl, radius being the blur radius in dp (at most 25 below
 * API 31, where the blur is done on the downloaded bitmap).
 */
@Composable
fun BlurredImage(imageUrl: String, radius: Float, modifier: Modifier = Modifier) =
    BlurredAsyncImage(imageUrl = imageUrl, modifier = modifier, radius = radius)

@Preview
@Composable
private fun BookCoverBlockPreview() {
    AudiobooksAppTheme {
        // The preview renders the block with the preview book's cover URL inside the app theme.
        BookCoverBlock(bookCoverUrl = ComposePreviewBook().coverUrl)
    }
}
