/*
 * Draws a book tile in one of seven display formats chosen by the model's tileFormat. BookTile
 * passes the model to BookTileContainer, which sets the tile's size and shape from the format,
 * wraps the content in a Card and makes it clickable when a callback is given. Inside the card,
 * the format selects a cover-only, a vertical or a horizontal wide layout. Those layouts share
 * BookCoverAndProgress (square cover with optional progress bar and play overlay),
 * BookRatingAndTag (stars or a not-rated label, plus a badge) and BookInfo (title, author,
 * duration). The preview functions at the end build one sample model per format.
 */
package com.lanvedex.androidapp.compose.components

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel

/**
 * Public entry point for a tile. When onClick is given, it is called with tileModel.id. Standard
 * and Large are not named in the branch below and reach RegularBookTile through else.
 */
@Composable
fun BookTile(
    modifier: Modifier = Modifier,
    tileModel: BookTileUIModel,
    hasFixedHeight: Boolean = true,
    onClick: ((Int) -> Unit)? = null,
    hasRoundedBottom: Boolean = true,
) {
    // The container is applied to every format, so size, shape, background and click handling stay
    // the same whichever inner layout is chosen.
    BookTileContainer(
        modifier = modifier,
        model = tileModel,
        hasFixedHeight = hasFixedHeight,
        onClick = onClick,
        hasRoundedBottom = hasRoundedBottom,
    ) {
        // Cover shows the image only. The four wide formats put the cover beside the text. The
        // rest stack the cover above the text.
        when (tileModel.tileFormat) {
            BookTileDisplayFormat.Cover -> CoverBookTile(tileModel)
            BookTileDisplayFormat.SmallWide,
            BookTileDisplayFormat.StandardWide,
            BookTileDisplayFormat.LargeWide,
            BookTileDisplayFormat.Featured,
                -> WideBookTile(tileModel)

            else -> RegularBookTile(tileModel)
        }
    }
}

/**
 * Draws a square cover that fills the given width, with an optional progress bar and play icon on
 * top. Only SmallWide, LargeWide and Featured clip the cover to 16dp corners, because their covers
 * sit inset by padding inside the wide tile. Other formats are left to the enclosing Card's shape.
 */
@Composable
private fun BookCoverAndProgress(
    modifier: Modifier = Modifier,
    format: BookTileDisplayFormat,
    imageUrl: String,
    backgroundColor: String?,
    progress: Float?,
    bookTitle: String = "",
    isPlayable: Boolean = false,
) {
    val updateModifier = when (format) {
        BookTileDisplayFormat.SmallWide,
        BookTileDisplayFormat.LargeWide,
        BookTileDisplayFormat.Featured,
            -> {
            modifier.clip(RoundedCornerShape(16.dp))
        }

        else -> modifier
    }
    Box(modifier = updateModifier, contentAlignment = Alignment.TopStart) {
        // Missing or unparsable colors fall back to transparent
        val bookBackgroundColor = remember(backgroundColor) {
            // parseColor throws for any string it cannot read. runCatching turns that into null,
            // and the elvis operator then picks Transparent.
            backgroundColor?.let {
                runCatching { Color(AndroidColor.parseColor(it)) }.getOrNull()
            } ?: Color.Transparent
        }

        // Inspection mode, used by the previews below, draws a bundled drawable instead of loading
        // imageUrl through Coil.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(id = R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
        } else {
            val context = LocalContext.current
            // The URL is loaded asynchronously with a crossfade. aspectRatio(1f) makes the height
            // equal to the width, and the parsed color shows behind the image area.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(bookBackgroundColor),
            )
        }

        // A null progress hides the bar. CoverBookTile always passes null. The value is used as a
        // fraction of the track, so 0.4f fills 40% of it. The bar is aligned to the bottom edge of
        // the cover.
        if(progress != null) {
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .height(3.dp)
                    .align(Alignment.BottomEnd),
                color = Theme.colors.primary,
                trackColor = Theme.colors.bookTileHanger,
            )
        }

        // A centered 60dp play icon marks playable books. Its content description includes the
        // book title for accessibility.
        if (isPlayable) {
            Image(
                painter = painterResource(
                    id = R.drawable.library_play_button_big,
                ),
                contentDescription = stringResource(id = R.string.image_desc_play_book_title, bookTitle),
                modifier = Modifier
                    .width(60.dp)
                    .aspectRatio(1f)
                    .align(Alignment.Center),
            )
        }
    }
}

/**
 * A single 12dp-high row. SpaceBetween pushes the rating to the left edge and any badge to the
 * right edge.
 */
@Composable
private fun BookRatingAndTag(
    modifier: Modifier = Modifier,
    rating: Float?,
    badgeOption: BadgeOption? = null,
) {
    Row(
        modifier = modifier.height(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null, zero or negative rating shows the "not yet rated" text instead of stars, so a
        // rating of 0f shows the text. The -1dp offset shifts the star bar one dp to the left.
        if (rating != null && rating > 0f) {
            StarRatingBar(
                modifier = Modifier
                    .width(60.dp)
                    .height(10.dp)
                    .offset(x = (-1).dp),
                rating = rating.toDouble(),
            )
        } else {
            Text(
                text = stringResource(id = R.string.not_yet_rated),
                color = Theme.colors.body,
                maxLines = 1,
                style = Theme.typography.extraSmallRegular,
            )
        }

        // Owned shows a checkmark image, and Plus and Series show a BookTileBadge, Series with
        // 10sp text. A null option, or any other, draws nothing on the right.
        when (badgeOption) {
            BadgeOption.Owned -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_title_downloaded_checkmark),
                    contentDescription = null,
                )
            }

            BadgeOption.Plus -> BookTileBadge(
                type = BookTileBadgeType.Plus,
            )

            BadgeOption.Series -> BookTileBadge(
                type = BookTileBadgeType.Series,
                fontSize = 10.sp,
            )

            else -> { }
        }
    }
}

/**
 * Title on one line, then a row with the author and, when allowed, the duration. Both text lines
 * ellipsize instead of wrapping.
 */
@Composable
private fun BookInfo(
    modifier: Modifier = Modifier,
    format: BookTileDisplayFormat,
    title: String,
    author: String,
    duration: String?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = title,
            color = Theme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.listBold,
        )

        // The four wide formats get 5dp between the title and the author row. Cover, Standard and
        // Large get 3dp.
        val spaceHeight = when (format) {
            BookTileDisplayFormat.SmallWide,
            BookTileDisplayFormat.LargeWide,
            BookTileDisplayFormat.Featured,
            BookTileDisplayFormat.StandardWide,
                -> 5.dp
            else -> 3.dp
        }
        Spacer(modifier = Modifier.size(spaceHeight))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the author all the width the duration does not take. On a narrow
            // tile the author is truncated first, and the duration keeps its full text.
            Text(
                modifier = Modifier
                    .weight(1f),
                text = author,
                color = Theme.colors.text,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Theme.typography.listRegular,
            )

            // The duration is hidden for Standard tiles even when one is supplied. Large tiles and
            // wide tiles show it.
            if (duration != null && format != BookTileDisplayFormat.Standard) {
                Text(
                    text = duration,
                    color = Theme.colors.text,
                    maxLines = 1,
                    style = Theme.typography.extraSmallRegular,
                )
            }
        }
    }
}

/**
 * Sets the tile's width, height and shape from the format and from the flags. It then hosts the
 * chosen layout inside a Card with the bookTileHanger color.
 */
@Composable
private fun BookTileContainer(
    modifier: Modifier = Modifier,
    model: BookTileUIModel,
    hasFixedHeight: Boolean,
    onClick: ((Int) -> Unit)? = null,
    hasRoundedBottom: Boolean = true,
    content: @Composable () -> Unit,
) {
    // With no else branch, this when must cover every format, so a new format fails to compile
    // until it gets a size here.
    val (tileWidth, tileHeight) = when (model.tileFormat) {
        BookTileDisplayFormat.Cover -> 73.dp to 73.dp
        BookTileDisplayFormat.Standard -> 128.dp to 178.dp
        BookTileDisplayFormat.Large -> 156.dp to 215.dp
        BookTileDisplayFormat.SmallWide -> 312.dp to 140.dp
        BookTileDisplayFormat.StandardWide -> 338.dp to 178.dp
        BookTileDisplayFormat.LargeWide -> 360.dp to 215.dp
        BookTileDisplayFormat.Featured -> {
            // Featured is the only size tied to the device: screen width minus 32dp. For example,
            // a 411dp-wide screen gives a 379dp by 217dp tile.
            val configWidth = LocalConfiguration.current.screenWidthDp
            (configWidth - 32).dp to 217.dp
        }
    }
    // All four corners are rounded by 16dp. When hasRoundedBottom is false, only the top two are
    // rounded and the bottom corners stay square.
    val tileShape = remember(hasRoundedBottom) {
        if (hasRoundedBottom) {
            RoundedCornerShape(16.dp)
        } else {
            RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
        }
    }

    Surface(modifier = modifier, shape = tileShape, color = Color.Transparent) {
        // The width is always fixed. The height is fixed only when hasFixedHeight is true and the
        // format is not Standard, so Standard tiles always take their content's height and the
        // 178dp value is never applied.
        var updateModifier = Modifier.width(tileWidth)
        if (hasFixedHeight && model.tileFormat != BookTileDisplayFormat.Standard) {
            updateModifier = updateModifier.height(tileHeight)
        }
        // Clipping comes before clickable, so the touch ripple stays inside the tile shape.
        Card(
            modifier = if (onClick != null) {
                updateModifier
                    .clip(tileShape)
                    .clickable(onClick = { onClick(model.id) })
            } else {
                updateModifier
            },
            shape = tileShape,
            colors = CardDefaults.cardColors(containerColor = Theme.colors.bookTileHanger),
        ) {
            content()
        }
    }
}

/**
 * The Cover format is just the 73dp square image, with no text or rating, and the progress bar is
 * forced off.
 */
@Composable
private fun CoverBookTile(model: BookTileUIModel) {
    BookCoverAndProgress(
        format = model.tileFormat,
        imageUrl = model.cover,
        backgroundColor = model.backgroundColor,
        progress = null,
        bookTitle = model.title,
        isPlayable = model.isPlayable,
    )
}

/**
 * Vertical layout used for Standard and Large: the cover on top, then a padded block holding the
 * rating and badge, a 4dp gap, the title, author and duration, and a final 4dp gap.
 */
@Composable
private fun RegularBookTile(
    model: BookTileUIModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        BookCoverAndProgress(
            format = model.tileFormat,
            imageUrl = model.cover,
            backgroundColor = model.backgroundColor,
            progress = model.progress,
            bookTitle = model.title,
            isPlayable = model.isPlayable,
        )

        Column(
            modifier = Modifier.padding(start = 11.dp, top = 6.dp, end = 9.dp, bottom = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BookRatingAndTag(
                modifier = Modifier.fillMaxWidth(),
                rating = model.rating,
                badgeOption = model.badgeOption,
            )

            Spacer(modifier = Modifier.size(4.dp))

            BookInfo(
                format = model.tileFormat,
                title = model.title,
                author = model.author,
                duration = model.duration,
            )

            Spacer(modifier = Modifier.size(4.dp))
        }
    }
}

/**
 * Horizontal layout for the four wide formats: a cover column on the left and a weighted text
 * column on the right. LargeWide and Featured get 16sp description lines, SmallWide and
 * StandardWide 14sp. SmallWide uses a 102dp cover and the others 178dp.
 */
@Composable
private fun WideBookTile(model: BookTileUIModel,) {
    val descLineHeight = if (model.tileFormat == BookTileDisplayFormat.LargeWide ||
        model.tileFormat == BookTileDisplayFormat.Featured
    ) {
        16.sp
    } else {
        14.sp
    }
    val coverImageWidth =
        if (model.tileFormat == BookTileDisplayFormat.SmallWide) 102.dp else 178.dp

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // StandardWide's cover column has no padding, so its cover runs to the tile's top, bottom
        // and left edges. The other wide formats inset it by 11dp, which is why
        // BookCoverAndProgress rounds their covers.
        val columnModifier = when (model.tileFormat) {
            BookTileDisplayFormat.SmallWide,
            BookTileDisplayFormat.LargeWide,
            BookTileDisplayFormat.Featured,
                ->
                Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
                    .padding(start = 11.dp, top = 11.dp, bottom = 11.dp)
            else ->
                Modifier
                    .wrapContentWidth()
                    .fillMaxHeight()
        }
        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The box fills the tile height, but the square cover only fills its width, which
            // leaves a strip below the cover. For SmallWide the box is 140 − 22 = 118dp tall and
            // the cover 102dp, leaving 16dp. For LargeWide it is 193 − 178 = 15dp.
            Box(
                modifier = Modifier
                    .width(coverImageWidth)
                    .fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                BookCoverAndProgress(
                    format = model.tileFormat,
                    imageUrl = model.cover,
                    backgroundColor = model.backgroundColor,
                    progress = model.progress,
                    bookTitle = model.title,
                    isPlayable = model.isPlayable,
                )

                // Outside StandardWide, the rating row is aligned to the bottom of the box. It
                // lands in the strip under the cover and fits there because it is 12dp high.
                if (model.tileFormat != BookTileDisplayFormat.StandardWide) {
                    BookRatingAndTag(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomEnd),
                        rating = model.rating,
                        badgeOption = model.badgeOption,
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 11.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // StandardWide has no strip under its edge-to-edge cover, so its rating row moves to
            // the top of the text column, followed by 6dp.
            if (model.tileFormat == BookTileDisplayFormat.StandardWide) {
                BookRatingAndTag(
                    modifier = Modifier.fillMaxWidth(),
                    rating = model.rating,
                    badgeOption = model.badgeOption,
                )

                Spacer(modifier = Modifier.size(6.dp))
            }

            // Extra top space before the title: SmallWide 4dp, LargeWide and Featured 8dp.
            // StandardWide gets none because its rating row already sits above.
            Spacer(
                modifier = Modifier.size(
                    when (model.tileFormat) {
                        BookTileDisplayFormat.SmallWide -> 4.dp
                        BookTileDisplayFormat.LargeWide,
                        BookTileDisplayFormat.Featured,
                            -> 8.dp
                        else -> 0.dp
                    },
                ),
            )

            BookInfo(
                modifier = Modifier.fillMaxWidth(),
                format = model.tileFormat,
                title = model.title,
                author = model.author,
                duration = model.duration,
            )

            // A null description draws empty text but still keeps the 10dp top padding. The line
            // count has no limit, so the fixed tile height decides how much of the description can
            // show.
            Text(
                modifier = Modifier
                    .padding(top = 10.dp),
                text = model.description ?: "",
                color = Theme.colors.body,
                lineHeight = descLineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = Int.MAX_VALUE,
                style = Theme.typography.listRegular,
            )
        }
    }
}

/**
 * A Cover tile: only the square image is shown, with no progress bar, and the text fields in the
 * model are not drawn.
 */
@Preview
@Composable
private fun BookTileCoverPreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.Cover,
        "",
        "Becoming",
        "Michelle Obama",
        0f,
        BadgeOption.Owned,
        false,
        0.4f,
        "11h 40m",
        null,
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * Goes through WideBookTile with an 11dp-padded, rounded 102dp cover and the rating row placed
 * under it.
 */
@Preview
@Composable
private fun BookTileSmallWidePreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.SmallWide,
        "",
        "Becoming",
        "Michelle Obama",
        4.5f,
        BadgeOption.Owned,
        false,
        null,
        "11h 40m",
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * Goes through RegularBookTile with no fixed height, so the tile takes its content's height and
 * the duration is hidden.
 */
@Preview
@Composable
private fun BookTileStandardPreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.Standard,
        "",
        "Becoming",
        "Michelle Obama",
        4f,
        BadgeOption.Owned,
        false,
        0.4f,
        "11h 40m",
        null,
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * A wide tile whose cover runs to the edges, with the rating row moved into the text column.
 */
@Preview
@Composable
private fun BookTileStandardWidePreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.StandardWide,
        "",
        "Becoming",
        "Michelle Obama",
        0f,
        BadgeOption.Owned,
        false,
        0.4f,
        "11h 40m",
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * Goes through RegularBookTile with a fixed 156dp by 215dp size. This format shows the duration.
 */
@Preview
@Composable
private fun BookTileLargePreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.Large,
        "",
        "Becoming",
        "Michelle Obama",
        0f,
        BadgeOption.Plus,
        false,
        0.4f,
        "11h 40m",
        null,
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * Uses a 178dp inset cover, 8dp of space above the title and 16sp description lines.
 */
@Preview
@Composable
private fun BookTileLargeWidePreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.LargeWide,
        "",
        "Becoming",
        "Michelle Obama",
        3f,
        BadgeOption.Owned,
        false,
        0.4f,
        "11h 40m",
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}

/**
 * The tile's width follows the preview device's screen width minus 32dp.
 */
@Preview
@Composable
private fun BookTileFeaturedPreview() {
    val model = BookTileUIModel(
        0,
        BookTileDisplayFormat.Featured,
        "",
        "Becoming",
        "Michelle Obama",
        3f,
        BadgeOption.Owned,
        false,
        null,
        "11h 40m",
        "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.",
        null,
    )
    BookTile(modifier = Modifier.padding(16.dp), tileModel = model)
}
