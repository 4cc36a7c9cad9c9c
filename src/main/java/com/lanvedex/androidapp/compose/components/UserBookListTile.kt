/*
 * Draws a clickable card for a user's book list, with a cover grid on the left and an info block
 * on the right, in a regular or compact layout chosen by a flag. UserBookListTile sets the card's
 * height from the layout and its width from the caller, passes up to four covers to the grid, and
 * then picks one of the two private info blocks. Each info block keeps its own liked flag and like
 * count as remembered state, seeded from the item, so a tap changes the icon and number at once.
 * The new flag is then reported through onLike. A mock model feeds two previews, each shown in
 * light and dark themes.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookListAdapterModel
import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.UserBookList

/**
 * Book List info
 */
@Composable
fun UserBookListTile(
    item: BookListAdapterModel,
    onClick: () -> Unit,
    onLike: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    useCompactTile: Boolean = false,
    canLike: Boolean = true,
    width: Dp = 350.dp
) {


    // Remembered with useCompactTile as key, so the height follows the current variant: 82dp
    // compact, 150dp regular. The tile and the cover grid both use it, so the grid
    // fills the tile's full height.
    val squareSize = remember(useCompactTile) {
        if (useCompactTile) 82.dp else 150.dp
    }
    // take(4) caps the grid at four covers. A list of one to three covers passes through
    // unchanged, and an empty one gives an empty list, with no exception either way.
    val allCovers = item.userBookList.coverModelsArray.take(4)
    val shape = RoundedCornerShape(6.dp)

    // The shadow comes from the shadow modifier, clipped to the same 6dp rounded shape as the
    // card, while the card's own elevation stays at 0dp. The clickable modifier sends a tap
    // anywhere on the card to onClick, except on the like control, which has its own clickable.
    Card(
        modifier = modifier
            .height(squareSize)
            .width(width)
            .shadow(3.dp, shape)
            .clickable(
                onClick = onClick
            ),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.bookTileHanger
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp
        )
    ) {
        Row() {
            // The grid is given the same squareSize as the card height, so its box is 82dp in the
            // compact tile and 150dp in the regular one.
            BookListImageGrid(
                imagesURL = allCovers,
                boxSize = squareSize
            )
            // Both blocks take the same item, canLike and onLike, so switching useCompactTile
            // changes only the layout and not the like behaviour.
            if (useCompactTile) {
                CompactSizeInfoBlock(item, canLike, onLike)
            } else {
                RegularSizeInfoBlock(item, canLike, onLike)
            }
        }
    }
}

/**
 * Stacks a top group (list name, a "by" row with avatar and display name, and up to two lines of
 * description) above a bottom row with the book count on the left and the like control on the
 * right. SpaceBetween on the full-height column pins the first group to the top and the counts to
 * the bottom of the tile.
 */
@Composable
private fun RegularSizeInfoBlock(
    item: BookListAdapterModel,
    canLike: Boolean,
    onLike: (Boolean) -> Unit
) {
    // Keyed on item.liked, so the local flag is thrown away and re-seeded only when the caller
    // passes a different liked value. For example, with item.liked = true and 22 likes, a tap
    // gives false and 21; if the caller then sends liked = false, both values reset from the new
    // item.
    var isLiked by remember(item.liked) {
        mutableStateOf(item.liked)
    }
    // Keyed on item.liked and item.likeCount, so new values from the caller replace the local
    // count. Toggling isLiked locally does not reset it.
    var likeCount by remember(item.liked, item.likeCount) {
        mutableIntStateOf(item.likeCount)
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(Theme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {

        Column {
            // A null list name shows as an empty string, so the Text still takes up its line.
            Text(
                text = item.userBookList.booklistName ?: "",
                style = Theme.typography.heading6,
                color = Theme.colors.text
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.list_by),
                    style = Theme.typography.listBold, color = Theme.colors.text
                )
                // The avatar request uses the profile image URL when there is a profile. It shows
                // the default user image while loading and the same image if loading fails.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(item.userBookList.profile?.profileImageUrl)
                        .placeholder(R.drawable.defaultuserimage)
                        .error(R.drawable.defaultuserimage)
                        .build(),
                    contentDescription = stringResource(R.string.image_desc_user_profile_image),
                    modifier = Modifier
                        .padding(horizontal = Theme.dimensions.paddingXSmall, vertical = 0.dp)
                        .size(18.dp)
                )
                // The display name is cut to one line with an ellipsis. Unlike in the compact
                // block, it has no weight, so its width comes from its own content.
                Text(
                    text = item.userBookList.profile?.displayName ?: "",
                    style = Theme.typography.listBold, color = Theme.colors.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // The description is limited to two lines with an ellipsis, which keeps the top group
            // short enough for the counts row to fit in the 150dp tile.
            Text(
                text = item.userBookList.description ?: "",
                style = Theme.typography.listRegular,
                color = Theme.colors.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // The interaction source is remembered so the ripple state survives recomposition. The
        // unbounded ripple can spread past the small like row, giving a larger visible touch
        // effect.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = ripple(bounded = false)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = R.drawable.book_count),
                    contentDescription = stringResource(R.string.book_count_icon),
                    modifier = Modifier.size(12.dp),
                    tint = Theme.colors.body
                )
                // The same XSmall gap separates icon and number in both the book-count and like
                // groups.
                Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                Text(
                    text = item.userBookList.totalBooks.toString(),
                    style = Theme.typography.extraSmallBold, color = Theme.colors.body
                )
            }

            // When canLike is true, a tap flips isLiked and moves the count by one: liked with 22
            // becomes unliked with 21, and a second tap gives liked with 22 again. When canLike is
            // false, neither value changes, but onLike is still called with the current flag.
            Row(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = {
                            if (canLike) {
                                isLiked = !isLiked
                                if (isLiked) {
                                    likeCount++
                                } else {
                                    likeCount--
                                }
                            }
                            onLike(isLiked)
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon follows the local isLiked rather than item.liked, so it switches as
                // soon as the user taps. Both drawables come from com.lanvedex.androidapp.R, not
                // from the imported app R, and both are tinted red.
                Icon(
                    painter = painterResource(id = if (isLiked) com.lanvedex.androidapp.R.drawable.like_selected else com.lanvedex.androidapp.R.drawable.like_deselected),
                    contentDescription = stringResource(R.string.book_list_like_icon),
                    modifier = Modifier.size(12.dp),
                    tint = Theme.colors.red
                )
                Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                // Shows the local likeCount, which differs from item.likeCount only after a tap
                // and before the caller sends new values.
                Text(
                    text = likeCount.toString(),
                    style = Theme.typography.extraSmallBold, color = Theme.colors.red
                )
            }
        }


    }
}


/**
 * Uses the same like state, keying and click rules as the regular block. The top group holds only
 * the name and description, and the author, book count and like control share a single bottom row
 * to fit the 82dp height.
 */
@Composable
private fun CompactSizeInfoBlock(
    item: BookListAdapterModel,
    canLike: Boolean,
    onLike: (Boolean) -> Unit
) {
    // Re-seeded only when item.liked changes, as in the regular block.
    var isLiked by remember(item.liked) {
        mutableStateOf(item.liked)
    }
    // Keyed on item.liked and item.likeCount, so new values from the caller replace the local count.
    var likeCount by remember(item.liked, item.likeCount) {
        mutableIntStateOf(item.likeCount)
    }
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(Theme.dimensions.paddingXSmall),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {

        Column {
            Text(
                text = item.userBookList.booklistName ?: "",
                style = Theme.typography.heading6,
                color = Theme.colors.text
            )

            Text(
                text = item.userBookList.description ?: "",
                style = Theme.typography.listRegular,
                color = Theme.colors.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }

        // Remembered for the same reason as in the regular block, and used only by the like
        // control below.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = ripple(bounded = false)

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.list_by),
                style = Theme.typography.listBold,
                color = Theme.colors.text
            )
            // Uses XXSmall horizontal padding, tighter than the regular block, to save width in
            // the shared row.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.userBookList.profile?.profileImageUrl)
                    .placeholder(R.drawable.defaultuserimage)
                    .error(R.drawable.defaultuserimage)
                    .build(),
                contentDescription = stringResource(R.string.image_desc_user_profile_image),
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingXXSmall, vertical = 0.dp)
                    .size(18.dp)
            )
            // weight(1f) gives the display name whatever width is left in the row, so a long name
            // is ellipsized instead of pushing the book count and like control out of the tile.
            Text(
                text = item.userBookList.profile?.displayName ?: "",
                modifier = Modifier.weight(1f),
                style = Theme.typography.listBold, color = Theme.colors.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Small horizontal padding sets the book count apart from the name on its left.
            Row(
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingSmall),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(id = R.drawable.book_count),
                        contentDescription = stringResource(R.string.book_count_icon),
                        modifier = Modifier.size(12.dp),
                        tint = Theme.colors.body
                    )
                    Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                    Text(
                        text = item.userBookList.totalBooks.toString(),
                        style = Theme.typography.extraSmallBold, color = Theme.colors.body
                    )
                }
            }

            // A fixed small gap separates the book count from the like control, since this row has
            // no SpaceBetween arrangement.
            Spacer(modifier = Modifier.width(Theme.dimensions.paddingSmall))
            // Flips isLiked and likeCount exactly as in the regular block, and calls onLike even
            // when canLike is false.
            Row(
                modifier = Modifier

                    .clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        onClick = {
                            if (canLike) {
                                isLiked = !isLiked
                                if (isLiked) {
                                    likeCount++
                                } else {
                                    likeCount--
                                }
                            }
                            onLike(isLiked)
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = if (isLiked) com.lanvedex.androidapp.R.drawable.like_selected else com.lanvedex.androidapp.R.drawable.like_deselected),
                    contentDescription = stringResource(R.string.book_list_like_icon),
                    modifier = Modifier.size(12.dp),
                    tint = Theme.colors.red
                )
                Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                Text(
                    text = likeCount.toString(),
                    style = Theme.typography.extraSmallBold, color = Theme.colors.red
                )
            }
        }


    }
}

/**
 * Builds a preview item with liked = true and likeCount = 22, so both previews show the selected
 * icon and "22". Profile is built by position, with the display name as the third argument, and
 * the tiles read likeCount, not totalLikes.
 */
private fun getBookListMock(): BookListAdapterModel {
    return BookListAdapterModel(
        liked = true,
        likeCount = 22,
        userBookList = UserBookList(
            customBooklistId = null,
            customerId = null,
            profile = Profile(
                null, null, "User NameLong", null, null, null, null, null, null, null, null, null, null, null,
                null, null
            ),
            description ="BookList description",
            booklistName = "BookList Name",
            visibilityLevel = null,
            active = null,
            bookIds = null,
            covers = null,
            totalBooks = 3,
            totalLikes = 22,
            loaded = null,
            profileIsMine = null,
        )
    )
}


/**
 * Shows the regular 150dp tile at the default 350dp width, in light and dark themes, with no-op
 * callbacks.
 */
@PreviewLightDark
@Composable
private fun BookListTilePreview() {
    AudiobooksAppTheme {
        UserBookListTile(
            item = getBookListMock(),
            onClick = {

            },
            onLike = { }
        )
    }
}

/**
 * Shows the compact 82dp tile with the same mock data, so its layout can be compared with the
 * regular one.
 */
@PreviewLightDark
@Composable
private fun BookListCompactTilePreview() {
    AudiobooksAppTheme {
        UserBookListTile(
            item = getBookListMock(),
            onClick = {},
            useCompactTile = true,
            onLike = { }
        )
    }
}
