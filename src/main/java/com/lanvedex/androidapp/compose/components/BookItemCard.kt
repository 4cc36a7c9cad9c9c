/*
 * Shows one book as a tappable card: a square cover on the left, and beside it the title, the
 * author, a star rating and a rounded duration, with an optional caller-supplied slot to the right
 * of the card. The card and the slot share one outer Row, and the slot receives onSlotClick so the
 * caller's content decides how to wire its own tap. In inspection mode a bundled drawable replaces
 * the Coil network load of the cover. Two previews cover a multi-hour book and a very long title
 * with zero duration.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Book
import kotlin.math.roundToInt

@Composable
fun BookItemCard(
    book: Book,
    modifier: Modifier = Modifier,
    endSlot: (@Composable RowScope.(onClick: (() -> Unit)?) -> Unit)? = null,
    onSlotClick: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    Row {
        // Card is inside the outer Row, so weight(1f) lets it take whatever width the end slot
        // leaves. The clickable is enabled only when onClick is non-null, so a card without
        // onClick does not react to taps.
        Card(
            modifier =
                modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clickable(enabled = onClick != null) { onClick?.invoke() },
            shape = RoundedCornerShape(size = 4.dp),
            colors =
                CardDefaults.cardColors(
                    containerColor = Theme.colors.bookTileHanger,
                ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        ) {
            // One value sets both the cover's square size and the text column's height, so the
            // text block lines up exactly with the cover's top and bottom edges.
            val coverHeight = remember { 74.dp }
            Row {
                Column {
                    val isPreview = LocalInspectionMode.current
                    // LocalInspectionMode is true in the IDE preview, where Coil does not fetch
                    // network images, so the bundled drawable is drawn instead of book.coverUrl.
                    if (isPreview) {
                        Image(
                            painter = painterResource(R.drawable.preview_book_tile),
                            contentDescription = null,
                            modifier = Modifier.size(coverHeight),
                        )
                    } else {
                        // While coverUrl loads, the placeholder paints the theme background colour
                        // in the same 74.dp square, so the layout does not shift when the image
                        // arrives.
                        AsyncImage(
                            model = book.coverUrl,
                            contentDescription = stringResource(R.string.image_desc_book_cover_image),
                            modifier = Modifier.size(coverHeight),
                            placeholder = ColorPainter(color = Theme.colors.background),
                        )
                    }
                }
                // With a fixed height and SpaceBetween, title and author stay at the top and the
                // rating and duration row is pushed to the bottom edge.
                Column(
                    modifier =
                        Modifier
                            .height(coverHeight)
                            .padding(
                                horizontal = Theme.dimensions.paddingXSmall,
                                vertical = Theme.dimensions.paddingXSmall,
                            ),
                    verticalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Seconds are converted to hours and rounded to the nearest whole hour. For
                    // example, 36000 s gives 10.0, which rounds to 10; 5400 s gives 1.5, which
                    // rounds to 2; 1700 s gives about 0.47, which rounds to 0.
                    val hours = (book.durationInSeconds.toFloat() / 60 / 60).roundToInt()
                    val durationString =
                        if (hours > 0) {
                            // The hours count selects the plural form, and the same count is also
                            // passed as the format argument.
                            pluralStringResource(R.plurals.hour_s, hours, hours)
                        } else {
                            // Durations that round to 0 hours fall back to the list-item
                            // conversion's own duration text. This branch can be null, which is
                            // why durationString is nullable.
                            book.toBookListBookItem().durationString
                        }
                    Column {
                        Text(
                            text = book.title,
                            color = Theme.colors.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.listBold,
                        )
                        Text(
                            text = book.author,
                            color = Theme.colors.text,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.listRegular,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The fixed 8.dp by 50.dp box bounds the size of the StarRatingBar. The
                        // book's rating is converted to Double before it is passed in.
                        Box(
                            modifier =
                                Modifier
                                    .height(8.dp)
                                    .width(50.dp),
                        ) {
                            StarRatingBar(rating = book.rating.toDouble())
                        }
                        // A null duration is shown as empty text, so the row keeps its layout.
                        Text(
                            text = durationString ?: "",
                            color = Theme.colors.text,
                            style = Theme.typography.listRegular,
                        )
                    }
                }
            }
        }
        // The slot is invoked with the outer Row's scope, so it can use Row modifiers. It receives
        // onSlotClick, not onClick, which keeps slot taps separate from card taps.
        endSlot?.invoke(this, onSlotClick)
    }
}

@Preview
@Composable
private fun BookItemCardPreview() {
    // The theme wrapper is required because the card reads Theme.colors, Theme.typography and
    // Theme.dimensions.
    AudiobooksAppTheme {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            // A duration of 10 hours takes the plural-string path. In preview the cover comes from
            // the bundled drawable, so coverUrl is not loaded.
            BookItemCard(
                book =
                    ComposePreviewBook(
                        title = "The Hobbit",
                        author = "J.R.R. Tolkien",
                        rating = 3.5f,
                        duration = (10 * 60 * 60),
                        coverUrl = "https://m.media-amazon.com/images/I/815StDghk+L._SY466_.jpg",
                    ).getBook(),
                modifier = Modifier,
            )
        }
    }
}

@Preview
@Composable
private fun BookItemCardEndSlotPreview() {
    AudiobooksAppTheme {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The long title shows the single-line ellipsis. A duration of 0 rounds to 0 hours and
            // exercises the fallback duration text.
            BookItemCard(
                book =
                    ComposePreviewBook(
                        title = "Cemetery Boys Cemetery Boys Cemetery Boys Cemetery Boys Cemetery Boys Cemetery Boys",
                        author = "Cemetery Boys",
                        rating = 5.0f,
                        duration = 0,
                        coverUrl = "https://m.media-amazon.com/images/I/815StDghk+L._SY466_.jpg",
                    ).getBook(),
                modifier = Modifier,
            )
        }
    }
}
