/*
 * Builds the reviews section as a column holding a header row with a title and a view-all button,
 * then one ReviewItem per review. Every review shares the same expanded flag and callbacks. Which
 * reviews count as the viewer's own, and which get a clickable author, depends on the review's
 * string customerId parsed as a number.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.motionEventSpy
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ReviewItem
import com.lanvedex.androidapp.compose.components.ViewAllButton
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ProfilePrivacyMode
import com.lanvedex.base.repository.model.Review

// The reviews section: a header with a view-all button followed by the
// list of review items.
@Composable
private fun ReviewsBlock(
    reviews: List<Review>,
    currentUserId: Int,
    expanded: Boolean,
    onViewAllClick: () -> Unit,
    onUserClick: (String) -> Unit,
    onReviewClick: (Int) -> Unit,
    onReviewHelpful: (String, Boolean) -> Unit,
    onReviewBlockReached: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.motionEventSpy {
            onReviewBlockReached()
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.reviews),
                color = Theme.colors.text,
                style = Theme.typography.heading3,
            )
            ViewAllButton(
                onClick = onViewAllClick,
                title = stringResource(R.string.read_all_reviews),
            )
        }

        Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))

        // An empty list draws only the header and the spacer below it.
        reviews.forEachIndexed { index, review ->
            ReviewItem(
                review = review,
                isExpanded = expanded,
                isOwnReview = (review.customerId.toIntOrNull() ?: 0) == currentUserId,
                showUserInfo = true,
                onUserClick = if ((review.customerId.toIntOrNull() ?: 0) > 0 &&
                    review.profileVisibilityLevel.equals(ProfilePrivacyMode.PUBLIC.toString(), ignoreCase = true)
                ) {
                    { onUserClick(review.customerId) }
                } else {
                    // The author link is given only for a positive numeric id whose visibility
                    // level matches PUBLIC, ignoring case. So "42" with "public" gets a handler,
                    // while "0" or a private profile gets null.
                    null
                },
                onHelpful = onReviewHelpful,
                onReviewClick = onReviewClick,
            )
            // Gaps go only between items, so three reviews get two spacers and none after the
            // last.
            if (index != reviews.lastIndex) {
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingXSmall))
            }
        }
    }
}
