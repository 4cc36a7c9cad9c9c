/*
 * Shows a preview of a picked file, choosing the view from its MIME type: images load through
 * Coil, videos play in an ExoPlayer inside a StyledPlayerView, and "application" types get a
 * document preview. PreviewUri is the full-size entry point. Thumbnail is a compact variant that
 * sends videos through the image path too and hides document titles. DocumentPreview draws the
 * first page of a PDF into a bitmap sized to the available width, or otherwise shows a document
 * icon with the file's display name. The video player pauses when the lifecycle owner pauses and
 * is released when it leaves composition.
 */
package io.intercom.android.sdk.ui.preview.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.provider.MediaStore.MediaColumns
import android.view.ViewGroup
import java.io.IOException
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import io.intercom.android.sdk.ui.R
import io.intercom.android.sdk.ui.getImageLoader
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile

@Composable
fun PreviewUri(
    modifier: Modifier = Modifier,
    file: IntercomPreviewFile,
) {
    val context = LocalContext.current
    val uri = file.uri
    // Matching is by substring, so "image/png" selects the image branch; a type that matches none
    // of the three branches renders nothing.
    val mimeType = file.getMimeType(context)
    when {
        // Branches are tested in order and the first match wins, so "application/pdf" reaches
        // DocumentPreview.
        mimeType.contains("image") -> { Thumbnail(modifier, file = file) }
        mimeType.contains("video") -> VideoPlayer(modifier, uri)
        mimeType.contains("application") -> DocumentPreview(modifier, uri, mimeType)
    }
}

@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Fit,
    file: IntercomPreviewFile
) {
    val context = LocalContext.current
    val mimeType = file.getMimeType(context)
    return when {
        // Video URIs take the same image request as images, so no player is created for a
        // thumbnail; what is shown depends on the loader from getImageLoader.
        mimeType.contains("image") || mimeType.contains("video") -> {
            val imageLoader = getImageLoader(context)
            // The request is rebuilt on every recomposition; crossfade fades the loaded image in
            // over the empty space.
            val imageRequest = ImageRequest.Builder(LocalContext.current)
                .data(file.uri)
                .crossfade(true)
                .build()
            AsyncImage(
                model = imageRequest,
                contentDescription = "Image",
                imageLoader = imageLoader,
                modifier = modifier.fillMaxSize(),
                contentScale = scale
            )
        }
        mimeType.contains("application") -> {
            // The title is hidden so a thumbnail shows only the first PDF page or the icon; the
            // caller's scale is passed through.
            DocumentPreview(
                modifier = modifier,
                uri = file.uri,
                mimeType = mimeType,
                showTitle = false,
                scale = scale
            )
        }
        else -> {}
    }
}

@Composable
private fun VideoPlayer(
    modifier: Modifier = Modifier,
    uri: Uri
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Read when the effect starts; since the effect is keyed on Unit, it does not restart if the
    // owner changes.
    val lifecycle by rememberUpdatedState(lifecycleOwner)

    // The media id is the URI's hash code as text, and the tag is the URI itself.
    val mediaItem: MediaItem = MediaItem.Builder()
        .setUri(uri)
        .setMediaId(uri.hashCode().toString())
        .setTag(uri)
        .build()
    // Built and prepared once for this call site and kept across recompositions, so playback state
    // survives redraws.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(mediaItem)
            prepare()
        }
    }
    // The factory runs once to build the view; later recompositions reuse it.
    AndroidView(
        factory = { context ->
            StyledPlayerView(context).apply {
                player = exoPlayer
                // Skip, rewind and fast-forward controls are hidden because only one media item is
                // ever set.
                setShowShuffleButton(false)
                setShowNextButton(false)
                setShowPreviousButton(false)
                setShowRewindButton(false)
                setShowFastForwardButton(false)
                // FIT keeps the video's aspect ratio and letterboxes it inside the view.
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                useArtwork = true
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        },
        modifier = modifier
    )

    // Keyed on Unit, so the observer is added once, and onDispose runs only when this composable
    // leaves composition.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Only pausing is handled; playback does not resume by itself on ON_RESUME.
                Lifecycle.Event.ON_PAUSE -> exoPlayer.pause()
                else -> {}
            }
        }

        val ownerLifecycle = lifecycle.lifecycle
        ownerLifecycle.addObserver(observer)

        onDispose {
            ownerLifecycle.removeObserver(observer)
            // The observer is removed first, so no lifecycle event can reach the player after it
            // is released.
            exoPlayer.release()
        }
    }
}

@Composable
private fun DocumentPreview(
    modifier: Modifier = Modifier,
    uri: Uri,
    mimeType: String,
    showTitle: Boolean = true,
    scale: ContentScale = ContentScale.Fit
) {
    val context = LocalContext.current
    // BoxWithConstraints supplies maxWidth, which sizes both the PDF bitmap and the document card.
    return BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val maxWidth = maxWidth
        // For example, a maxWidth of 360.dp at density 2.0 gives 720 pixels.
        val widthPx = with(density) { maxWidth.toPx().toInt() }
        when {
            mimeType.contains("pdf") -> {

                // Opened read-only; when the resolver returns null, the let block is skipped and
                // nothing is drawn.
                val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
                val pdfRenderer = parcelFileDescriptor?.let {
                    try {
                        PdfRenderer(it)
                    } catch (e: IOException) {
                        it.close()
                        null
                    }
                }
                pdfRenderer?.let {
                    val page = pdfRenderer.openPage(0)
                    // Example: a 612 by 792 page gives a ratio of about 0.773, so a width of 720
                    // pixels yields a height of about 931.8, truncated to 931.
                    val aspectRatio = page.width.toFloat() / page.height.toFloat()
                    val height = (widthPx / aspectRatio)
                    val bitmap = Bitmap.createBitmap(
                        widthPx,
                        height.toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                    // The bitmap is filled with white first because rendering draws onto its
                    // existing pixels, and transparent page areas would otherwise show through.
                    val canvas = Canvas(bitmap)
                    canvas.drawColor(Color.WHITE)
                    // With no destination rectangle or transform, the page is scaled to cover the
                    // whole bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // The renderer owns the file descriptor and closes it as well
                    page.close()
                    pdfRenderer.close()
                    // This Image gets a fresh Modifier, not the caller's, so it just fills the
                    // surrounding box.
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "Pdf Preview",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = scale
                    )
                }
            }
            else -> {
                // Stays empty if the query returns null or the cursor has no DISPLAY_NAME column.
                var title = ""
                context.contentResolver.query(uri, null, null, null, null)?.use {
                    it.moveToFirst()
                    // getColumnIndex returns -1 for a missing column, so this check runs before
                    // getColumnIndexOrThrow can throw.
                    if (it.getColumnIndex(MediaColumns.DISPLAY_NAME) != -1) {
                        title = it.getString(it.getColumnIndexOrThrow(MediaColumns.DISPLAY_NAME))
                    }
                }

                // 1.414 is close to the square root of two, the ISO 216 paper ratio; a maxWidth of
                // 200.dp gives a card about 282.8.dp tall.
                Column(
                    Modifier
                        .size(maxWidth, maxWidth * 1.414f)
                        .background(MaterialTheme.colors.surface)
                        .align(
                            Alignment.Center
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Narrow slots such as small thumbnails get the 24.dp icon, so it still fits
                    // inside the card.
                    val imageSize = if (maxWidth > 48.dp) 56.dp else 24.dp
                    Image(
                        painter = painterResource(id = R.drawable.intercom_ic_document),
                        contentDescription = "Doc Icon",
                        modifier = Modifier
                            .size(imageSize),
                        contentScale = scale,
                        colorFilter = ColorFilter.tint(
                            MaterialTheme.colors.primary,
                        )
                    )
                    // The 16.dp spacer and the title appear only in the full preview, not in
                    // Thumbnail.
                    if (showTitle) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = title,
                            color = MaterialTheme.colors.onSurface,
                            style = MaterialTheme.typography.subtitle2,
                        )
                    }
                }
            }
        }
    }
}
