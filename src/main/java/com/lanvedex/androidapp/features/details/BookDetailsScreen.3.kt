/*
 * Draws a book tile: a square cover image above a footer row, with a round more-options icon laid
 * over the tile's top-left corner. In Compose previews a bundled drawable takes the place of the
 * network image. The badge value picks what the footer shows. ComingSoon swaps the stars and
 * padding for a full-width banner. Owned and Plus show a small badge next to the stars. Any other
 * value, including null, shows the review count. Clicks on the tile body go to onCoverClick, and
 * clicks on the icon go to onShowContextMenu.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookTileBadge
import com.lanvedex.androidapp.compose.components.BookTileBadgeType
import com.lanvedex.androidapp.compose.components.OwnedBadge
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption

/**
 * The size value sets the tile width and the cover height, and aspectRatio(1f) makes the cover
 * square, so the default 200.dp gives a 200 by 200 cover. The background color fills the space
 * that ContentScale.Fit leaves around a cover that is not square. The reviewsCount value is shown
 * only when no Owned, Plus or ComingSoon badge takes the footer.
 */
@Composable
private fun BookCard(
    url: String,
    badge: BadgeOption?,
    rating: Double,
    reviewsCount: Int,
    background: Color,
    onCoverClick: () -> Unit,
    onShowContextMenu: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 200.dp
) {
    // The Icon is declared after the Column, so it is drawn on top of the tile at the Box's
    // default top-start alignment rather than below it.
    Box(modifier = modifier) {
        // Clipping comes before background and clickable, so the 5.dp rounded corners shape both
        // the hanger color and the click ripple.
        Column(
            modifier = Modifier
                .width(size)
                .clip(RoundedCornerShape(5.dp))
                .background(Theme.colors.bookTileHanger)
                .clickable(onClick = onCoverClick),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // LocalInspectionMode is true only in tooling previews, where a network load through
            // AsyncImage cannot show a cover.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(id = R.drawable.preview_book_tile),
                    contentDescription = null,
                    modifier = Modifier
                        .height(size)
                        .aspectRatio(1f)
                        .background(background)
                )
            } else {
                // Crossfade fades the cover in once it loads, and Fit keeps the whole cover
                // visible inside the square.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(url)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .height(size)
                        .aspectRatio(1f)
                        .background(background),
                    contentScale = ContentScale.Fit
                )
            }

            // The padding is dropped for ComingSoon so the blue banner reaches the row's edges.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(
                        if (badge == BadgeOption.ComingSoon) {
                            Modifier
                        } else {
                            Modifier.padding(Theme.dimensions.paddingXSmall)
                        }
                    ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With ComingSoon the banner is the row's only child. In the other cases
                // SpaceBetween keeps the stars on the left and pushes the badge or count text to
                // the right.
                if (badge != BadgeOption.ComingSoon) {
                    StarRatingBar(
                        modifier = Modifier.width(80.dp),
                        rating = rating,
                    )
                }
                // A null badge, or any option not listed here, falls through to the review count
                // branch.
                when (badge) {
                    BadgeOption.Owned -> {
                        OwnedBadge(modifier = Modifier.size(18.dp))
                    }

                    BadgeOption.Plus -> {
                        BookTileBadge(type = BookTileBadgeType.Plus, fontSize = 12.sp)
                    }

                    BadgeOption.ComingSoon -> {
                        // Because the stars are absent in this case, fillMaxWidth spans the whole
                        // tile width.
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .height(30.dp)
                            .background(Theme.colors.blue)) {
                            Text(
                                text = stringResource(id = R.string.coming_soon).uppercase(),
                                modifier = Modifier.align(Alignment.Center),
                                color = Theme.colors.textWhite,
                                style = Theme.typography.listBold,
                            )
                        }
                    }

                    else -> {
                        // The reviewsCount value is passed twice: once as the quantity that picks
                        // the plural form, and once as the format argument. A count of 1 selects
                        // the singular form.
                        Text(
                            text = pluralStringResource(R.plurals.x_ratings, reviewsCount, reviewsCount),
                            color = Theme.colors.text,
                            style = Theme.typography.listBold,
                        )
                    }
                }
            }
        }
        // This Icon uses the app module's R, not the R imported above. The unbounded ripple can
        // spread past the 28.dp icon. The remembered interaction source survives recomposition.
        Icon(
            painter = painterResource(id = com.lanvedex.androidapp.R.drawable.more_options_button_large),
            contentDescription = null,
            modifier = Modifier
                .padding(start = Theme.dimensions.paddingXSmall)
                .size(28.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = false),
                    onClick = onShowContextMenu
                ),
            tint = Theme.colors.textWhite
        )
    }
}
