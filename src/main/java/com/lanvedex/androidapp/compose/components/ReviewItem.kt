/*
 * Renders one review as a card: a square image, a header with a title, star rating and authors
 * line, the review body that can collapse and expand, and a footer with like, menu and expand
 * controls. ReviewItem keeps local state for expansion and a like toggle, and works out the shown
 * like count from the review's stored vote and count. Callbacks report title taps, like toggles
 * and menu taps to the caller. isProfileCard switches the header between the reviewer (name,
 * profile image) and the book (title, authors, cover). The preview shows four variants inside the
 * app theme.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.repository.model.Review

@Composable
fun ReviewItem(
    review: Review,
    displayCopyMenu: Boolean = true,
    hideLike: Boolean = false,
    isProfileCard: Boolean = false,
    onTitleClick: (() -> Unit)? = null,
    onLikeClick: ((String, Boolean) -> Unit)? = null,
    onKebabClick: ((Int) -> Unit)? = null,
) {
    // Remembered without keys, so the expanded state stays in this slot even when a different
    // review is passed in.
    var isExpanded by remember { mutableStateOf(false) }
    // Starts false and is only set by onTextLayout, so the tap-to-expand and the footer link
    // appear after the first layout pass measures the body.
    var expandEnabled by remember { mutableStateOf(false) }
    // Keyed on the review and its hasVoted value, so fresh review data resets the local toggle;
    // any nonzero hasVoted counts as liked.
    var isLike by remember(review, review.hasVoted) { mutableStateOf(review.hasVoted != 0) }
    // Shifts numVotes by one only when the local toggle differs from the stored vote. With
    // hasVoted 0 and numVotes 1, liking shows 2 and unliking shows 1 again. With hasVoted 1 and
    // numVotes 5, unliking shows 4.
    val likeCount by remember(review, isLike) {
        mutableIntStateOf(
            when {
                isLike && review.hasVoted == 0 -> review.numVotes + 1
                !isLike && review.hasVoted != 0 -> review.numVotes - 1
                else -> review.numVotes
            }
        )
    }
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header row is clickable only when onTitleClick is supplied; otherwise the tap is
        // disabled.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = onTitleClick != null, onClick = { onTitleClick?.invoke() }),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // In preview/inspection mode no network request is made, and bundled drawables stand
            // in for the profile or cover image.
            if (LocalInspectionMode.current) {
                Image(
                    painter = painterResource(id = if (isProfileCard) R.drawable.review_profile else com.lanvedex.androidapp.app.R.drawable.preview_book_tile),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .aspectRatio(1f),
                )
            } else {
                val context = LocalContext.current
                // Coil loads the profile image or the cover URL. The same default drawable is used
                // as placeholder and error image, so a missing or failing URL still shows a
                // picture.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(if (isProfileCard) review.memberProfileImage else review.imageURL)
                        .placeholder(com.lanvedex.androidapp.app.R.drawable.defaultuserimage)
                        .error(com.lanvedex.androidapp.app.R.drawable.defaultuserimage)
                        .crossfade(true)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(45.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .aspectRatio(1f),
                )
            }
            // weight(1f) gives this text column whatever width remains beside the fixed 45dp
            // image.
            Column(
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingXSmall)
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = if (isProfileCard) review.name else review.bookTitle,
                        color = Theme.colors.textBlueToWhite,
                        style = Theme.typography.heading6,
                    )
                    StarRatingBar(
                        modifier = Modifier
                            .height(10.dp)
                            .width(60.dp),
                        rating = review.rating.toDouble(),
                    )
                }
                // Authors are left out on profile cards, and a null authors value becomes an empty
                // line.
                Text(
                    text = (if (isProfileCard) null else review.authors) ?: "",
                    color = Theme.colors.text,
                    style = Theme.typography.bold,
                )
            }
        }

        // Collapsed, the body shows at most 3 lines with an ellipsis. The lineCount > 3 test keeps
        // expandEnabled true after expanding, when the text no longer overflows, so the user can
        // still collapse it. animateContentSize animates the height change.
        Text(
            text = review.review,
            overflow = TextOverflow.Ellipsis,
            color = Theme.colors.text,
            maxLines = if (isExpanded) Int.MAX_VALUE else 3,
            style = Theme.typography.bold,
            modifier = Modifier
                .padding(start = 0.dp, end = 0.dp, top = Theme.dimensions.paddingXSmall, bottom = 0.dp)
                .clickable(enabled = expandEnabled) { isExpanded = !isExpanded }
                .animateContentSize(),
            onTextLayout = {
                expandEnabled = it.hasVisualOverflow || it.lineCount > 3
            },
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The like icon and count appear only when a like callback exists and hideLike is
                // false.
                if (onLikeClick != null && !hideLike) {
                    val likeIcon = painterResource(id = if (isLike) R.drawable.like_selected else R.drawable.like_deselected)
                    Icon(
                        painter = likeIcon,
                        contentDescription = stringResource(id = com.lanvedex.androidapp.app.R.string.like_button),
                        modifier = Modifier
                            .size(16.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                onClick = {
                                    onLikeClick(review.reviewId, !isLike)
                                    if (displayCopyMenu) {
                                        // The callback gets the new value (!isLike) first. The
                                        // local flip happens only when displayCopyMenu is true.
                                        // Otherwise the icon and count change only when the caller
                                        // passes a review with an updated hasVoted, which resets
                                        // isLike through its remember keys.
                                        isLike = !isLike
                                    }
                                },
                            ),
                        tint = Theme.colors.red,
                    )
                    // A zero (or negative) count hides the label. The plural resource picks its
                    // form from likeCount and also formats it into the text.
                    if (likeCount > 0) {
                        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                        Text(text = pluralStringResource(id = com.lanvedex.androidapp.app.R.plurals.x_likes, count = likeCount, likeCount), color = Theme.colors.red, style = Theme.typography.heading8)
                    }
                }
                // The gap is added only when both the like control and the menu button are shown.
                if (onLikeClick != null && onKebabClick != null && !hideLike) {
                    Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
                }
                if (onKebabClick != null && !hideLike) {
                    // The menu callback takes the review id as an Int. "56788" gives 56788, while
                    // a non-numeric id gives -1.
                    IconButton(
                        onClick = { onKebabClick(review.reviewId.toIntOrNull() ?: -1) },
                        content = {
                            Icon(imageVector = Icons.Default.MoreVert, contentDescription = stringResource(id = R.string.menu), tint = Theme.colors.red)
                        },
                    )
                }
            }
            // The continue/show-less link appears only after layout found more than 3 lines or
            // overflow. Its label follows isExpanded.
            if (expandEnabled) {
                Text(
                    text = stringResource(id = if (isExpanded) R.string.show_less else R.string.continue_reading),
                    color = Theme.colors.inputField,
                    style = Theme.typography.bold,
                    modifier = Modifier
                        .padding(start = 0.dp, end = 0.dp, top = Theme.dimensions.paddingXSmall, bottom = 0.dp)
                        .clickable(enabled = expandEnabled) { isExpanded = !isExpanded },
                )
            }
        }
    }
}

// Previews
@Preview(
    device = Devices.PHONE,
    showBackground = true,
)
@Composable
private fun ReviewItemPreview() {
    AudiobooksAppTheme {
        // hasVoted 0 with numVotes 1 means the like count would start at 1 with the unselected
        // icon, if like controls were shown.
        val previewReview = Review(
            isAnonymous = "0",
            customerId = "00000000-0000-0000-0000-000000000000",
            bookId = "4567",
            reviewId = "56788",
            hasVoted = 0,
            numVotes = 1,
            title = "Great book",
            rating = 3.0f,
            review = "Exceeded Expectations! Couldn't put it down... Influential value of stories... Great book!",
            name = "Jane Sample",
            memberProfileImage = "https://images.example/profile/photo.jpg",
            bookTitle = "Sample Book",
            profileVisibilityLevel = "public",
            authors = "Sample Author",
            imageURL = "https://cdn.example/photos/cover.jpeg",
        )
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .background(Theme.colors.backgroundBlueToBlack)
                    .padding(all = 16.dp),
            ) {
                // No callbacks are passed in any preview, so no variant shows like or menu
                // controls and the header is not clickable. This one shows the book header.
                ReviewItem(previewReview)
            }
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .background(Theme.colors.backgroundBlueToBlack)
                    .padding(all = 16.dp),
            ) {
                // With no like callback, hideLike changes nothing visible here, so this card looks
                // like the first.
                ReviewItem(previewReview, displayCopyMenu = true, hideLike = true)
            }
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .background(Theme.colors.backgroundBlueToBlack)
                    .padding(all = 16.dp),
            ) {
                // The profile-card variant shows the reviewer's name and the review_profile
                // drawable, and leaves the authors line empty.
                ReviewItem(previewReview, isProfileCard = true)
            }
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .background(Theme.colors.backgroundBlueToBlack)
                    .padding(all = 16.dp),
            ) {
                // displayCopyMenu only affects like clicks, which cannot happen here, so this
                // renders like the previous card.
                ReviewItem(previewReview, displayCopyMenu = false, isProfileCard = true, hideLike = true)
            }
        }
    }
}
