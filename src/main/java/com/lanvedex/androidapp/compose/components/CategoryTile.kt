/*
 * Draws a tappable category card with rounded corners, showing a cover image that Coil loads, two
 * dark overlays on it, and a title on top. The outer Box clips the card and handles clicks. The
 * inner Box takes the image's size, so the overlays that match their parent cover exactly the
 * image area. The Text is aligned inside the outer Box, which wraps that same area.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme

/**
 * The caller's modifier applies to the outer Box, so the caller sets width and outer spacing. When
 * transparentOverlay is false, the card gets an extra flat black layer on top of the gradient.
 */
@Composable
fun CategoryTile(
    title: String,
    coverUrl: String,
    isTablet: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    transparentOverlay: Boolean = true,
) {
    // The image request builder needs a Context, so it is read from the composition here.
    val context = LocalContext.current

    // Clipping comes before clickable, so the click feedback stays inside the rounded corners too.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // remember has no key, so the placeholder is chosen from isTablet only on first
            // composition and stays the same if isTablet later changes.
            val placeholderRes = remember {
                if (isTablet) {
                    R.drawable.category_empty_image_low_tablet
                } else {
                    R.drawable.category_empty_image_low_604
                }
            }

            // The same drawable is used while loading and on failure, so an empty or broken URL
            // still shows an image. FillWidth scales the image to the tile width and lets its
            // height follow the aspect ratio.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(coverUrl)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .crossfade(300)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Theme.colors.grey),
                contentScale = ContentScale.FillWidth
            )
            // Gradient overlay: transparent at 20%, black.copy(0.6) at bottom
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0.2f to Color.Transparent,
                                1.0f to Color.Black.copy(alpha = 0.6f)
                            )
                        )
                    )
            )
            // Flat black overlay (transparent or 0.6 alpha)
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(
                        if (transparentOverlay) {
                            // With alpha 0 this layer draws nothing, so only the gradient darkens
                            // the image.
                            0f
                        } else {
                            // A 60% black layer stacks on the gradient, so the bottom edge ends up
                            // darker than either layer alone.
                            0.6f
                        }
                    )
                    .background(Color.Black)
            )
        }

        // The title is declared after the image Box, so it draws on top of both overlays.
        Text(
            text = title,
            modifier = Modifier
                .padding(Theme.dimensions.paddingXSmall)
                .align(Alignment.BottomStart),
            color = Theme.colors.textWhite,
            style = Theme.typography.heading3,
        )
    }
}

@Preview(showBackground = true, showSystemUi = false)
@Composable
private fun CategoryTilePreview() {
    // With an empty coverUrl, the preview shows the phone placeholder drawable.
    AudiobooksAppTheme {
        CategoryTile(
            title = "Technology",
            coverUrl = "",
            isTablet = false,
            onClick = {},
        )
    }
}
