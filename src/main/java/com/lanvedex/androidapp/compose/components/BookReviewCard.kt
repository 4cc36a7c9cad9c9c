/*
 * Renders a fixed-height card that summarizes one book: the cover on the left, then the author,
 * the reader, a narrator star rating with its number, and either an abridgement picker or a fixed
 * abridged or unabridged label. BookReviewCard takes every value from the Book it is given and
 * keeps no state of its own. Its only output is onAbridgementSelectionChange, which it passes
 * straight to AbridgementTypeSelector. Spacing, colors and text styles come from the
 * LocalDimensions, LocalColors and LocalTypography composition locals, which the preview supplies
 * by wrapping the card in AudiobooksAppTheme. In inspection mode the cover comes from a bundled
 * drawable instead of being loaded from coverUrl.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.app.R as AppR
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.androidapp.model.AbridgementType
import com.lanvedex.base.model.AlternateAbridgementResponse
import com.lanvedex.base.model.Book

/**
 * Design-time preview that uses a no-op callback, so picking an abridgement in the preview changes
 * nothing.
 */
@Preview
@Composable
fun BookReviewCardPreview() {
    // Copies ComposePreviewBook with an AlternateAbridgementResponse whose ids are zero and whose
    // strings and lists are empty, then hands that copy's book to the card.
    val book = ComposePreviewBook()
        .copy(
            alternateAbridgement = AlternateAbridgementResponse(
                bookId = 0,
                abridged = "",
                duration = 0,
                durationReadable = "",
                unabridgedNarrator = null,
                abridgedNarrator = null,
                isPurchased = "",
                mediaUrl = "",
                downloadUrl = "",
                lastPlayed = 0,
                isSaved = 0,
                isActiveUnlimited = "",
                unabridgedNarratorArray = emptyList(),
                abridgedNarratorArray = emptyList(),
                unabridgedNarratorLinks = emptyList(),
                abridgedNarratorLinks = emptyList()
            )
        )
        .getBook()

    // The theme wrapper provides the dimension, color and typography locals that the card reads.
    AudiobooksAppTheme {
        BookReviewCard(
            book = book,
            onAbridgementSelectionChange = {},
        )
    }
}

/**
 * The card is stateless, so the caller owns the selection. The card shows book.isAbridged as given
 * and reports picks through the callback, so the caller must pass an updated Book for a new choice
 * to appear.
 */
@Composable
fun BookReviewCard(
    book: Book,
    onAbridgementSelectionChange: (AbridgementType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once here and reused for every padding and spacer below.
    val dimensions = LocalDimensions.current

    // Padding comes before height, so the 140dp applies to the card itself and the padding sits
    // outside it. The cover's fillMaxHeight plus aspectRatio(1f) then makes it a square about
    // 140dp by 140dp, and the text column gets whatever width is left.
    Card(
        modifier = modifier
            .padding(dimensions.paddingRegular)
            .height(140.dp),
        shape = RoundedCornerShape(2.dp),
        colors = CardDefaults.cardColors(
            containerColor = LocalColors.current.surface1
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 5.dp
        )
    ) {
        // Top alignment keeps the cover and the text column flush with the top of the card.
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // One shared modifier gives the preview placeholder and the loaded cover the same
            // square slot, so the layout matches in both modes.
            val imageModifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
            // Previews show a bundled placeholder instead of loading the cover
            if (LocalInspectionMode.current) {
                Image(
                    modifier = imageModifier,
                    painter = painterResource(AppR.drawable.preview_book_tile),
                    contentDescription = null,
                )
            } else {
                // Coil loads coverUrl asynchronously and crossfades the image in when it arrives.
                // ContentScale.Fit keeps the whole cover inside the square, which leaves empty
                // bands around art that is not square.
                AsyncImage(
                    modifier = imageModifier,
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(book.coverUrl)
                        .crossfade(enable = true)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }

            // The column fills the card height with Arrangement.Center, so when the rows are short
            // they sit in the vertical middle and are centered horizontally.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        horizontal = dimensions.paddingRegular,
                        vertical = 0.dp,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Author row: the label keeps its natural width, and the value is cut to one line
                // with an ellipsis when it runs long.
                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.author_colon_space),
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.heading4
                    )

                    Spacer(
                        modifier = Modifier
                            .width(dimensions.paddingXXSmall),
                    )

                    // A null author becomes an empty string, so only the label is shown.
                    Text(
                        text = book.author ?: "",
                        color = MaterialTheme.colorScheme.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalTypography.current.heading4
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(dimensions.paddingXSmall),
                )

                Row(
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.read_by_colon_space),
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.heading4
                    )

                    Spacer(
                        modifier = Modifier
                            .width(dimensions.paddingXSmall),
                    )

                    // A null narrator becomes an empty string, so only the label is shown.
                    Text(
                        text = book.narrator ?: "",
                        color = MaterialTheme.colorScheme.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalTypography.current.heading4
                    )
                }
                Spacer(
                    modifier = Modifier
                        .height(dimensions.paddingXSmall),
                )
                // Vertical centering lines up the label, the star bar and the number, which can
                // differ in height.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(AppR.string.narrator_colon),
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.bold
                    )

                    // The fixed 80dp box gives the star bar a constant width, so the numeric
                    // rating after it does not move with the bar's own size.
                    Box(
                        modifier = Modifier
                            .padding(
                                horizontal = dimensions.paddingXSmall,
                                vertical = 0.dp,
                            )
                            .width(80.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        StarRatingBar(
                            rating = book.narratorRating.toDouble(),
                        )
                    }

                    // Shows the same narratorRating value that feeds the stars, in its toString
                    // form inside parentheses.
                    Text(
                        text = "(${book.narratorRating})",
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.bold
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(dimensions.paddingXSmall),
                )

                // Shows the interactive selector only when an alternate abridgement exists.
                // AbridgementType.get turns the isAbridged flag into the preselected option.
                if (book.isAlternateAbridgementAvailable) {
                    AbridgementTypeSelector(
                        type = AbridgementType.get(book.isAbridged),
                        onSelectionChange = onAbridgementSelectionChange,
                        modifier = Modifier.padding(dimensions.paddingXSmall),
                        style = LocalTypography.current.listBold,
                    )
                } else {
                    // When there is no alternative, a read-only label picks the abridged or
                    // unabridged string from the same isAbridged flag.
                    Text(
                        text = stringResource(
                            if (book.isAbridged)
                                AppR.string.abridged
                            else
                                AppR.string.unabridged
                        ),
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.heading6
                    )
                }
            }
        }
    }
}
