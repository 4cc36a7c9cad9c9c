/*
 * Draws a fixed 128 by 178 dp clickable author card. The author's cover is drawn blurred and
 * enlarged as the background, then covered by a translucent theme-blue layer and a
 * transparent-to-black vertical gradient. The name sits at the top and a sharp 72 dp cover
 * thumbnail at the bottom. Both image slots check LocalInspectionMode, so IDE previews draw a
 * bundled drawable instead of loading coverUrl over the network, and the preview at the end
 * renders the tile with a fixed AuthorItem inside the app theme.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.network.response.AuthorItem

@Composable
fun AuthorTile(
    author: AuthorItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clip comes before clickable, so the press indication is drawn inside the rounded corners
    // rather than as a square.
    Box(
        modifier = modifier
            .width(128.dp)
            .height(178.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable { onClick() }
    ) {
        when {
            // LocalInspectionMode is true only when the composable is rendered by preview tooling.
            LocalInspectionMode.current -> {
                // The scale(2f) draws the image at twice its size around its centre, and the
                // parent clip cuts away the overflow. This hides the soft, faded edges that
                // blurring leaves at the image borders.
                Image(
                    modifier = Modifier
                        .blur(radius = 18.dp)
                        .fillMaxSize()
                        .scale(2f),
                    painter = painterResource(R.drawable.preview_book_tile),
                    contentDescription = null
                )
            }
            else -> {
                // The same 18 radius and 2x scale as the preview branch are passed here, so both
                // modes produce the same backdrop.
                BlurredImage(
                    imageUrl = author.coverUrl,
                    radius = 18f,
                    modifier = Modifier
                        .fillMaxSize()
                        .scale(2f)
                )
            }
        }

        // Children of a Box are painted in order, so this tint lies over the blurred image and
        // under the text column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Theme.colors.blue.copy(alpha = .25f))
        )

        // The gradient ends at a fixed 1000 px rather than at the tile's height, so it never
        // reaches full black. For example, at density 2 the tile is 356 px tall and the bottom
        // reaches only about 36% of the way to black. The padding follows the background, so the
        // gradient still covers the whole tile.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(Color.Transparent, Color.Black), startY = 0f, endY = 1000f
                    )
                )
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {

            // With 24 dp padding on each side, the name has 80 dp of width and wraps onto several
            // lines if it is long.
            Text(
                text = author.fullName,
                style = Theme.typography.heading6,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            // SpaceBetween pushes the name to the top and the thumbnail to the bottom. This spacer
            // keeps at least a 12 dp gap when a long name fills the height.
            Spacer(modifier = Modifier.height(12.dp))

            when {
                LocalInspectionMode.current -> {
                    Image(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .shadow(
                                elevation = 3.dp,
                                shape = RoundedCornerShape(6.dp)
                            ),
                        painter = painterResource(R.drawable.preview_book_tile),
                        contentDescription = null
                    )
                }
                else -> {
                    // Crop fills the 72 dp square whatever the aspect ratio of the cover.
                    AsyncImage(
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .shadow(
                                elevation = 3.dp,
                                shape = RoundedCornerShape(6.dp)
                            ),
                        model = author.coverUrl,
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun AuthorTilePreview() {
    AudiobooksAppTheme {
        Column(modifier = Modifier.padding(24.dp)) {
            AuthorTile(author = AuthorTilePreviewModel, onClick = { })
        }
    }
}

/**
 * In preview, inspection mode is on, so this coverUrl is never loaded and only fullName shows up
 * in the rendered tile.
 */
private val AuthorTilePreviewModel = AuthorItem(
    fullName = "Sample Writer",
    bio = "",
    averageAuthorRating = 0.0,
    authorId = 0,
    action = "",
    uniqueId = 0,
    coverUrl = "https://images.example/author.jpg",
    thumbnailUrl = "https://images.example/author.jpg"
)
