/*
 * Draws a grey, centred panel of book ratings: a heading, a two-row grid of aggregate title and
 * narrator star bars with their numbers, and, when showRating is true, interactive bars for the
 * member's own ratings. The block holds no state of its own. Star taps go out through onRateBook
 * and onRateNarrator, and the caller must pass the new values back in as userRating and
 * userNarratorRating before the bars change. The review button and the narrator prompt appear only
 * after the member has given the title a rating above zero.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.StarRatingBar
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
private fun RatingsBlock(
    bookRating: Double,
    narratorRating: Double,
    userRating: Double,
    userNarratorRating: Double,
    showRating: Boolean,
    onRateBook: (Int) -> Unit,
    onRateNarrator: (Int) -> Unit,
    onWriteAReview: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Theme.colors.backgroundGrey),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
        Text(
            text = stringResource(R.string.member_ratings_and_reviews).uppercase(),
            style = Theme.typography.heading7,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
        ) {

            // createRefs hands out six references, one per child below; each child claims its own
            // with constrainAs, and the others link to it by that name.
            val (titleRef,
                bookRatingBarRef,
                bookRatingValueRef,
                narratorLabelRef,
                narratorRatingBarRef,
                narratorRatingValueRef) = createRefs()

            val paddingRegular = Theme.dimensions.paddingRegular
            val paddingXSmall = Theme.dimensions.paddingXSmall

            Text(
                text = stringResource(R.string.title_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    // The title label has no top or bottom link, so its vertical place comes only
                    // from this baseline link to the book bar, offset by paddingXSmall.
                    baseline.linkTo(bookRatingBarRef.baseline, margin = paddingXSmall)
                }
            )
            StarRatingBar(
                rating = bookRating,
                modifier = Modifier
                    .width(100.dp)
                    .constrainAs(bookRatingBarRef) {
                        // The first row is built from the right: the value text is pinned to the
                        // parent's top and end, the 100.dp bar sits just left of it, and the label
                        // is pinned to the parent's start. Because the layout only wraps its
                        // content, these links set its width.
                        end.linkTo(bookRatingValueRef.start, margin = paddingXSmall)
                        baseline.linkTo(bookRatingValueRef.baseline, margin = paddingXSmall)
                    }
            )
            Text(
                text = "$bookRating",
                style = Theme.typography.bold,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(bookRatingValueRef) {
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
            )

            Text(
                text = stringResource(R.string.narrator_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(narratorLabelRef) {
                    start.linkTo(parent.start)
                    top.linkTo(titleRef.bottom)
                    // With links on both the top and the bottom, the narrator label is centred
                    // between the title label's bottom and the narrator bar's bottom, which keeps
                    // it level with the second row.
                    bottom.linkTo(narratorRatingBarRef.bottom)
                }
            )
            StarRatingBar(
                rating = narratorRating,
                modifier = Modifier
                    .width(100.dp)
                    .constrainAs(narratorRatingBarRef) {
                        // The bar is linked at both start and end but has a fixed width, so it is
                        // centred between the book bar's start and the narrator value's start; the
                        // top link places it under the first row.
                        start.linkTo(bookRatingBarRef.start)
                        end.linkTo(narratorRatingValueRef.start)
                        top.linkTo(bookRatingBarRef.bottom)
                    }
            )
            Text(
                text = "$narratorRating",
                style = Theme.typography.bold,
                color = Theme.colors.text,
                modifier = Modifier.constrainAs(narratorRatingValueRef) {
                    // The narrator value is lined up with the book value's start and set
                    // paddingRegular below it, so the two numbers form one column.
                    start.linkTo(bookRatingValueRef.start)
                    top.linkTo(bookRatingValueRef.bottom, margin = paddingRegular)
                }
            )
        }

        if (showRating) {

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))
            Text(
                text = stringResource(if (userRating > 0) R.string.your_title_rating_colon else R.string.rate_this_title_colon),
                style = Theme.typography.heading4,
                color = Theme.colors.text
            )
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
            StarRatingBar(
                Modifier.width(240.dp),
                rating = userRating.toDouble(),
                onRatingChanged = onRateBook,
            )

            // This uses the same userRating > 0 test as the label above, so the button and
            // narrator prompt fade in on the first rating and hide again if the rating returns to
            // zero.
            AnimatedVisibility(userRating > 0) {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        onClick = { onWriteAReview() },
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        writeAReviewButtonLabel()
                    }


                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    Text(
                        text = stringResource(R.string.how_was_the_narrator_question),
                        style = Theme.typography.heading4,
                        color = Theme.colors.text
                    )
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
                    // The member's narrator rating can therefore only be set after the title has
                    // been rated; taps go to onRateNarrator.
                    StarRatingBar(
                        Modifier.width(200.dp),
                        rating = userNarratorRating.toDouble(),
                        onRatingChanged = onRateNarrator,
                    )
                }
            }
        }

        // This bottom gap matches the top spacer so the grey background has even padding above and
        // below.
        Spacer(modifier = Modifier.height(Theme.dimensions.paddingXLarge))
    }
}
