/*
 * Renders one audiobook tile: a clickable card whose cover shows the artwork, an optional
 * context-menu icon and a play/pause button, followed by a panel chosen by the tile type. All user
 * intent leaves through a single nullable callback as a LibraryBookTileAction value, so the caller
 * tells taps apart by action rather than by separate lambdas. Fields of the LibraryBookTileModel
 * pass from the public tile through the content column to the cover, details, review/download and
 * time-remaining pieces, each a stateless composable. A preview and a one-item
 * PreviewParameterProvider at the end feed sample data into the tile.
 */
package com.lanvedex.androidapp.compose.components

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.library.DownloadStatus
import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileAction
import com.lanvedex.androidapp.features.library.mylibrary.LibraryBookTileType

/**
 * Entry point for a tile. A tap anywhere on the card sends BookDetails, while the play and menu
 * controls inside the cover carry their own clickable modifiers and send their own actions. With a
 * null onClick every tap does nothing, but the card keeps its clickable modifier.
 */
@Composable
fun LibraryBookTile(
    model: LibraryBookTileModel,
    type: LibraryBookTileType,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isPlaying: Boolean = false,
    isOffline: Boolean = false,
    onClick: ((LibraryBookTileAction) -> Unit)? = null,
) {
    Card(
        modifier = modifier.clickable { onClick?.invoke(LibraryBookTileAction.BookDetails) },
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = Theme.colors.bookTileHanger),
        elevation = CardDefaults.cardElevation(defaultElevation =  dimensionResource(com.lanvedex.androidapp.R.dimen.elevation)),
    ) {
        LibraryBookTileContent(model, isEnabled, isPlaying, isOffline, type, onClick)
    }
}

/**
 * The cover with its controls, then the panel the tile type asks for: details on the library and
 * wishlist shelves, review/download with the time left on current listens, none on the others.
 */
@Composable
private fun LibraryBookTileContent(
    model: LibraryBookTileModel,
    isEnabled: Boolean,
    isPlaying: Boolean,
    isOffline: Boolean,
    type: LibraryBookTileType,
    onClick: ((LibraryBookTileAction) -> Unit)?,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The cover keeps the same square slot on every tile type. Only the menu icon depends on
        // the type, and only MyLibrary and CurrentListens ask for it; isOffline is passed on as
        // isLocked, which hides that icon again.
        BookCover(
            imageUrl = model.book.coverUrl,
            bookTitle = model.book.title,
            showPlayButton = isEnabled,
            isPlaying = isPlaying,
            isLocked = isOffline,
            showMoreOptions = type == LibraryBookTileType.MyLibrary || type == LibraryBookTileType.CurrentListens,
            onPlay = { onClick?.invoke(LibraryBookTileAction.PlaybackToggle) },
            onShowContextMenu = { onClick?.invoke(LibraryBookTileAction.ContextMenu) },
        )
        // Home, Search and Series, like any other type not named here, fall into the else branch
        // and end the tile right below the cover.
        when (type) {
            LibraryBookTileType.MyLibrary,
            LibraryBookTileType.Wishlist -> BookDetailsPanel(
                rating = model.book.rating,
                bookTitle = model.book.title,
                author = model.book.author,
                duration = model.durationText,
                series = model.book.seriesPosition,
                isFree = model.book.isFree,
            )
            // The Box stacks the indicator over the panel, and TopEnd pins it to the end side of
            // the panel's top edge.
            LibraryBookTileType.CurrentListens -> Box(contentAlignment = Alignment.TopStart) {
                ReviewDownloadPanel(
                    progress = model.progress,
                    downloadStatus = model.downloadStatus,
                    isDownloadedOrBusy = isOffline,
                    onReview = { onClick?.invoke(LibraryBookTileAction.Review) },
                    onDownload = { onClick?.invoke(LibraryBookTileAction.DownloadBook) },
                )
                // Shifted up by half its height so it overlaps the top edge of the panel.
                TimeRemainingIndicator(
                    timeRemaining = model.timeRemaining,
                    modifier = Modifier.align(Alignment.TopEnd).layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints)
                        // The reported size stays the full measured size, so the Box does not
                        // grow. Only the drawing moves: for an indicator 30px tall, placement is
                        // at y = -15, so the upper 15px lie over the cover above.
                        layout(placeable.width, placeable.height) {
                            placeable.placeRelative(0, -placeable.height / 2)
                        }
                    },
                )
            }
            else -> Unit
        }
    }
}

/**
 * Draws a square cover, because fillMaxWidth plus aspectRatio(1f) makes the height equal the
 * width. The menu icon sits at the top-start corner and the play/pause button sits in the center.
 * The cover image has no content description; the play button's description carries the book
 * title.
 */
@SuppressLint("SuspiciousIndentation")
@Composable
internal fun BookCover(
    modifier: Modifier = Modifier,
    imageUrl: String,
    bookTitle: String,
    showPlayButton: Boolean,
    isPlaying: Boolean,
    isLocked: Boolean,
    showMoreOptions: Boolean,
    onPlay: () -> Unit,
    onShowContextMenu: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // In the IDE preview no image loader runs, so a bundled drawable stands in; on a device
        // Coil fetches imageUrl with a crossfade.
        if (LocalInspectionMode.current) {
            Image(
                painter = painterResource(R.drawable.preview_book_tile),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f, false),
            )
        } else {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context).data(imageUrl).crossfade(true).build(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f, false),
            )
        }
        // Both conditions must hold, so a locked (offline) tile never shows the menu, even on
        // types that request it.
        if(showMoreOptions && !isLocked) {
            Icon(
                painter = painterResource(com.lanvedex.androidapp.R.drawable.more_options_button_large),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = Theme.dimensions.paddingSmall, vertical = Theme.dimensions.paddingXXSmall).size(28.dp).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false),
                ) { onShowContextMenu() },
                tint = Theme.colors.textWhite,
            )
        }
        // The 80dp button has an unbounded ripple of radius 40dp, half its width, so the ripple
        // circle matches the button. The icon and its spoken description both switch on isPlaying.
        if(showPlayButton) {
            Image(
                painter = painterResource(if(isPlaying) R.drawable.library_pause_button_big else R.drawable.library_play_button_big),
                contentDescription = stringResource(if (isPlaying) R.string.image_desc_pause_book_title else R.string.image_desc_play_book_title, bookTitle),
                modifier = Modifier.width(80.dp).aspectRatio(1f, false).align(Alignment.Center).clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, radius = 40.dp),
                ) { onPlay() },
            )
        }
    }
}

/**
 * A fixed 70dp column with SpaceBetween spreads the title, the author and the bottom row over the
 * whole height, whatever their text lengths. The title and author are each cut to one line with an
 * ellipsis.
 */
@Composable
internal fun BookDetailsPanel(
    rating: Float?,
    bookTitle: String,
    author: String,
    duration: String,
    series: String?,
    isFree: Boolean,
) {
    Column(
        modifier = Modifier.fillMaxWidth().height(70.dp).padding(Theme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = bookTitle,
            color = Theme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.listBold,
        )

        Text(
            text = author,
            color = Theme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.listRegular,
        )

        Row (
            modifier = Modifier.fillMaxWidth().height(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null or non-positive rating counts as unrated. For example, 0f shows the "not yet
            // rated" text, and 3.5f draws 3.5 stars in a 60dp bar nudged 1dp toward the start.
            if(rating != null && rating > 0) {
                StarRatingBar(
                    modifier = Modifier.width(60.dp).height(10.dp).offset(x = (-1).dp),
                    rating.toDouble(),
                )
            } else {
                Text(
                    text = stringResource(R.string.not_yet_rated),
                    color = Theme.colors.text,
                    maxLines = 1,
                    style = Theme.typography.extraSmallRegular,
                )
            }

            // On the end side, a free book shows only the badge. Otherwise a non-blank series
            // position wins over the duration: "3" gives the formatted series string, while null,
            // "" or "  " fall back to durationText.
            if(isFree) {
                BookTileBadge(BookTileBadgeType.Free, fontSize = 10.sp)
            } else {
                Text(
                    text =
                        if(series != null && series.isNotBlank())
                            stringResource(R.string.book_x_series, series)
                        else duration,
                    color = Theme.colors.text,
                    maxLines = 1,
                    style = Theme.typography.extraSmallBold,
                )
            }
        }
    }
}

/**
 * Lays out a thin listening-progress bar above a row of two controls: review on the start side and
 * download on the end side. isDownloadedOrBusy disables the review button and dims it to 60%.
 */
@Composable
internal fun ReviewDownloadPanel(
    progress: Float,
    downloadStatus: DownloadStatus,
    isDownloadedOrBusy: Boolean,
    onReview: () -> Unit,
    onDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read here in composition because the drawBehind lambda runs in the draw phase, where theme
    // values cannot be read.
    val grey = Theme.colors.grey
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        LinearProgressIndicator(
            progress = { progress },
            modifier = Modifier.height(4.dp).fillMaxWidth(),
        )
        Row (
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(modifier = Modifier.clickable(!isDownloadedOrBusy) { onReview() }.alpha(if(isDownloadedOrBusy) 0.6f else 1f).padding(Theme.dimensions.paddingXSmall, 0.dp)) {
                Icon(
                    painter = painterResource(R.drawable.library_rate_review_button),
                    contentDescription = null,
                    modifier = Modifier.padding(Theme.dimensions.paddingRegular).size(16.dp),
                    tint = Theme.colors.text,
                )
            }
            // The download control is disabled when the tile is busy or the book is already
            // downloaded. It is dimmed only for the busy, not-yet-downloaded case, so a Downloaded
            // entry stays at full opacity even though it cannot be tapped.
            Column(
                modifier = Modifier
                    .drawBehind {
                        // Vertical separator line along the start edge
                        val strokeWidth = 1.dp.toPx()
                        // The line runs from the top to half a stroke above the bottom, so the
                        // round stroke stays inside the bounds. At density 3, for example, stroke
                        // = 3px and a 60px column gives y = 58.5.
                        val y = size.height - strokeWidth / 2
                        drawLine(
                            color = grey,
                            start = Offset(0f, 0f),
                            end = Offset(x = 0f, y = y),
                            strokeWidth = strokeWidth,
                        )
                    }
                    .clickable(enabled = !isDownloadedOrBusy && downloadStatus != DownloadStatus.Downloaded) { onDownload() }
                    .alpha(if(isDownloadedOrBusy && downloadStatus != DownloadStatus.Downloaded) 0.6f else 1f),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Downloaded gets the completion icon with Color.Unspecified, so the drawable
                    // keeps its own colours. Downloading shows the pause drawable. All other
                    // states show the plain download drawable tinted with the text colour.
                    Icon(
                        painter = painterResource(when {
                            downloadStatus is DownloadStatus.Downloaded -> R.drawable.download_complete_icon
                            downloadStatus is DownloadStatus.Downloading -> R.drawable.download_pause
                            else -> R.drawable.library_download_button
                        }),
                        contentDescription = null,
                        modifier = Modifier.padding(Theme.dimensions.paddingRegular).size(16.dp),
                        tint = when(downloadStatus) {
                            is DownloadStatus.Downloaded -> Color.Unspecified
                            else -> Theme.colors.text
                        },
                    )

                    // An exhaustive when over the six status cases. Downloading and Paused format
                    // their progress with a percent sign (for example, 45 gives "45%"), and Error
                    // reuses the download-error description string as its label.
                    Text(
                        text = when(downloadStatus) {
                            is DownloadStatus.NoDownload -> stringResource(R.string.download)
                            is DownloadStatus.Downloaded -> stringResource(R.string.downloaded)
                            is DownloadStatus.Downloading -> stringResource(R.string.x_downloading, "${downloadStatus.downloadProgress}%")
                            is DownloadStatus.Paused -> stringResource(R.string.x_paused, "${downloadStatus.downloadProgress}%")
                            is DownloadStatus.Queued -> stringResource(R.string.queued)
                            is DownloadStatus.Error -> stringResource(R.string.image_desc_download_error)
                        },
                        color = Theme.colors.text,
                        style = Theme.typography.listBold,
                    )
                }
                // Downloaded, Downloading, Paused and Queued get a bar: progress 45 gives 0.45,
                // and a null progress gives 0. It is yellow when paused and green otherwise. The
                // other states get an 8dp spacer of the same height, so the panel does not jump
                // when the status changes.
                if(downloadStatus != DownloadStatus.NoDownload && downloadStatus != DownloadStatus.Error) {
                    LinearProgressIndicator(
                        progress = { (downloadStatus.downloadProgress ?: 0) / 100f },
                        modifier = Modifier.fillMaxWidth().height(8.dp),
                        color = if(downloadStatus is DownloadStatus.Paused) colorResource(com.lanvedex.androidapp.R.color.downloadYellow) else Theme.colors.green,
                        trackColor = Theme.colors.backgroundInactiveButton,
                    )
                } else {
                    Spacer(Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * A small pill with rounded corners only on the start side, so it reads as a tab coming out of the
 * end edge when the caller aligns it TopEnd. The caller's modifier is passed through unchanged.
 */
@Composable
fun TimeRemainingIndicator(
    timeRemaining: String,
    modifier: Modifier = Modifier,
) {
    val rounding = 16.dp
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = rounding, bottomStart = rounding), // Rounded only on the start side
        colors = CardDefaults.cardColors(containerColor = Theme.colors.backgroundGrey),
        border = BorderStroke(1.dp, Color(0xFFB9D3DC)),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.5.dp)
    ) {
        Text(
            text = timeRemaining,
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingSmall, vertical = Theme.dimensions.paddingXSmall),
            color = Theme.colors.text,
            style = Theme.typography.listBold
        )
    }
}

//region previews

@Preview(showBackground = true)
@Composable
private fun LibraryBookTilePreview() {
    // Only the first item of the provider is used, so every tile in the preview shows the same
    // book.
    val book = RegularLibraryBook().values.first()
    // Home, Search and Series render only the cover, while MyLibrary adds the details panel.
    // CurrentListens and Wishlist are not previewed here. No onClick is passed, so taps in the
    // preview do nothing.
    val types = listOf(LibraryBookTileType.Home, LibraryBookTileType.Search, LibraryBookTileType.Series, LibraryBookTileType.MyLibrary)
    AudiobooksAppTheme {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            types.forEach { type ->
                LibraryBookTile(
                    model = book,
                    type = type,
                    modifier = Modifier.fillMaxWidth())
            }
        }
    }
}
//endregion

class RegularLibraryBook : PreviewParameterProvider<LibraryBookTileModel> {
    /**
     * A single sample with a rating, a time left and a Downloaded status. getBook() turns the
     * preview builder into the book object that the tile reads.
     */
    override val values = sequenceOf(
        LibraryBookTileModel(
            book = ComposePreviewBook(
                bookId = 1,
                title = "The Sword of Shannara",
                author = "Terry Brooks",
                coverUrl = "https://images.example/sword.png",
                rating = 4.9f,
            ).getBook(),
            progress = 30f,
            timeRemaining = "7h 20m",
            downloadStatus = DownloadStatus.Downloaded,
        ),
    )
}
