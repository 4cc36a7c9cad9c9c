/*
 * Draws a row of star images for a rating and can report which star was tapped. The width is split
 * evenly between the stars. Each star picks a full, half or empty drawable by comparing the rating
 * with its one-based position, and a click passes that position to the callback.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import kotlin.math.ceil

@Composable
fun StarRatingBar(
    modifier: Modifier = Modifier,
    rating: Double = 0.0,
    stars: Int = 5,
    onClick: ((Int) -> Unit)? = null,
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Stars are square and share the width equally, e.g. 300dp across 5 stars gives 60dp
        // stars, so the row exactly fills the width.
        val starSize = maxWidth / stars
        Row(
            modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            for (i in 0 until stars) {
                // One-based position: the rating needed for a full star, and the value handed to
                // onClick.
                val filledStars = i + 1
                // A partial rating reaching into this star shows it half filled
                val resource = when {
                    rating >= filledStars -> R.drawable.star_new_orange_full
                    // Any fraction rounds up, so a rating of 4.5 or 4.1 makes star 5 half filled;
                    // with a rating of 1.0, star 2 has ceil 1 < 2 and stays empty.
                    ceil(rating) >= filledStars -> R.drawable.star_new_orange_half
                    else -> R.drawable.star_new_orange_empty
                }
                // When onClick is null, clicks are disabled, so the bar only shows the rating.
                Image(
                    painter = painterResource(id = resource),
                    contentDescription = null,
                    modifier = Modifier
                        .size(starSize)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            enabled = onClick != null,
                        ) { onClick?.invoke(filledStars) },
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
fun RatingOneOutThreePreview() {
    AudiobooksAppTheme {
        StarRatingBar(rating = 1.0, stars = 3, onClick = {})
    }
}

@Preview(showBackground = true)
@Composable
fun RatingFourAndHalfPreview() {
    AudiobooksAppTheme {
        StarRatingBar(rating = 4.5)
    }
}
