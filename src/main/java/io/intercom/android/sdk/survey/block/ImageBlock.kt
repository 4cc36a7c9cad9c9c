/*
 * Shows an image block as a picture that loads in the background, sized to fit its container, with
 * a shimmering placeholder until loading gets past the empty and loading states. ImageBlock picks
 * one source URI, works out the box height, builds a cached image request and sets up a click
 * handler. getHasUri decides whether a local URI exists, which both chooses the source and turns
 * the image grey. A remembered painter state is written by the AsyncImage onState callback and
 * read by the placeholder modifier.
 */
package io.intercom.android.sdk.survey.block

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import io.intercom.android.sdk.Injector
import io.intercom.android.sdk.R
import io.intercom.android.sdk.blocks.lib.models.Block
import io.intercom.android.sdk.ui.getImageLoader
import io.intercom.android.sdk.ui.preview.data.DownloadState
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewArgs
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile
import io.intercom.android.sdk.ui.preview.ui.IntercomPreviewActivity
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.ImageUtils
import io.intercom.android.sdk.utilities.LinkOpener

/**
 * A caller's onClick replaces every default click action; otherwise a non-empty linkUrl is opened,
 * and failing that the remote url opens in the preview screen with downloading allowed.
 * showFullImage switches between Fit within the container height and Crop within a box capped at
 * 1.5 times its width.
 */
@Composable
internal fun ImageBlock(
    block: Block,
    modifier: Modifier = Modifier,
    onClick: ((Block) -> Unit)? = null,
    shouldLoadPreviewUrl: Boolean = false,
    showFullImage: Boolean = false,
) {
    val hasUri = getHasUri(block)
    // The preview URL applies only when no local uri exists, the caller asked for it and the
    // block's previewUrl is non-empty.
    val hasPreviewUrl = !hasUri && shouldLoadPreviewUrl && !block.previewUrl.isNullOrEmpty()
    // If we have a local uri, use that
    // otherwise if we should use the preview url, use that
    // if none of those cases, use the remote url
    val effectiveUri = when {
        hasUri -> block.uri
        hasPreviewUrl -> Uri.parse(block.previewUrl)
        else -> Uri.parse(block.url ?: "")
    }
    // Only the path keys the memory and disk caches, so URIs that differ only in query or host
    // share one cache entry.
    val cacheKey = effectiveUri.path
    // Starting at Empty keeps the placeholder visible before the first onState callback arrives.
    val imagePainterState: MutableState<AsyncImagePainter.State> = remember { mutableStateOf(AsyncImagePainter.State.Empty) }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val maxWidth = maxWidth
        // Without showFullImage the cap is 1.5 times the width, e.g. a 200dp wide box may be at
        // most 300dp tall.
        var maxHeight = if (showFullImage) maxHeight else 1.5f * maxWidth
        // A block with a known height gets its height from its aspect ratio at the measured width,
        // but never beyond the cap; height 0 leaves the cap as the height.
        if (block.height > 0) {
            val blockWidthPx = density.toPx(maxWidth).toInt()
            val blockAspectRatio = ImageUtils.getAspectRatio(block.width, block.height)
            maxHeight = density.toDp(ImageUtils.getAspectHeight(blockWidthPx, blockAspectRatio)).coerceAtMost(maxHeight)
        }
        val view = LocalView.current
        // Zero saturation makes the image greyscale; it is applied only to images from a local
        // uri.
        val colorMatrixToRemoveSaturation = ColorMatrix().apply {
            setToSaturation(0f)
        }

        // These are resolved here because stringResource is composable and cannot be called inside
        // the click lambda.
        val fileDeniedString = stringResource(id = R.string.intercom_permission_denied)
        val linkSavedString = stringResource(id = R.string.intercom_file_saved)
        val fileDownloadString = stringResource(id = R.string.intercom_saving)
        val context = LocalContext.current

        // The image is requested at the box's pixel size, and the failed-image drawable replaces
        // it on error.
        val request = ImageRequest.Builder(context)
            .memoryCacheKey(cacheKey)
            .diskCacheKey(cacheKey)
            .data(effectiveUri)
            .size(
                width = density.toPx(maxWidth).toInt(),
                height = density.toPx(maxHeight).toInt()
            )
            .crossfade(true)
            .error(R.drawable.intercom_image_load_failed)
            .build()
        val imageLoader: ImageLoader = getImageLoader(context)

        AsyncImage(
            model = request,
            contentDescription = block.text.ifBlank { stringResource(id = R.string.intercom_image_attached) },
            imageLoader = imageLoader,
            modifier = modifier
                .size(maxWidth, maxHeight)
                .background(IntercomTheme.colors.bubbleBackground)
                .placeholder(
                    visible = imagePainterState.value is AsyncImagePainter.State.Empty || imagePainterState.value is AsyncImagePainter.State.Loading,
                    color = Color(color = 0x33CCCCCC),
                    highlight = PlaceholderHighlight.shimmer(highlightColor = Color(color = 0x94FFFFFF))
                )
                .focusable()
                .clickable {
                    if (onClick != null) {
                        onClick(block)
                    } else {
                        if (block.linkUrl.isNotEmpty()) {
                            val api = Injector.get().api
                            LinkOpener.handleUrl(block.linkUrl, view.context, api)
                        } else {
                            // The preview opens the remote block.url, not effectiveUri, even when
                            // a local uri or preview URL was displayed.
                            val networkFile = IntercomPreviewFile.NetworkFile(block.url, "image/*")
                            val downloadState = DownloadState(
                                isAllowedToDownload = true,
                                fileSaving = fileDownloadString,
                                fileSaved = linkSavedString,
                                permissionDenied = fileDeniedString
                            )
                            val intercomPreviewArgs = IntercomPreviewArgs(
                                requestedIntercomPreviewFile = listOf(networkFile),
                                downloadState = downloadState
                            )
                            val previewActivity = IntercomPreviewActivity.createIntent(view.context, intercomPreviewArgs)
                            view.context.startActivity(previewActivity)
                        }
                    }
                },
            contentScale = if (showFullImage) ContentScale.Fit else ContentScale.Crop,
            onState = {
                imagePainterState.value = it
            },
            colorFilter = if (hasUri) {
                ColorFilter.colorMatrix(colorMatrixToRemoveSaturation)
            } else null
        )
    }
}

/**
 * Uri.EMPTY counts as no uri, just like null.
 */
private fun getHasUri(block: Block) = block.uri != null && block.uri != Uri.EMPTY
