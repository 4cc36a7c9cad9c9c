/*
 * Draws one card for a shared book list: a cover grid on the left, and on the right the list's
 * name, its owner's avatar and name, a short description, a book count and a like toggle. All
 * values come from the passed `BookListAdapterModel`, except the like flag and like count. Those
 * two are copied into local Compose state when the tile first composes, and from then on only the
 * tile's own like taps change them. Taps on the card go straight to `onClick`. Taps on the like
 * row update local state when allowed and always report the resulting flag through `onLike`.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.LocalColors
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography
import com.lanvedex.base.model.BookListAdapterModel

@Composable
fun BookListTile(
    item: BookListAdapterModel,
    onClick: () -> Unit,
    onLike: (isLiked: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    canLike: Boolean = true
) {
    // The height is fixed at 150dp and reused by the card, so the details column's `fillMaxHeight`
    // has a bounded size to split with `SpaceBetween`.
    val height = remember { 150.dp }
    // Keep track of like state and count
    var isLiked by remember { mutableStateOf(item.liked) }
    // Both `remember` calls have no key, so they are seeded from `item` only once. If a different
    // `item` later arrives at the same position, the tile keeps showing the earlier like state
    // until it leaves composition.
    var likeCount by remember { mutableIntStateOf(item.likeCount) }

    val shape = RoundedCornerShape(6.dp)
    val elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    // The card's container uses the theme's `onPrimary` colour, while the text colours come from
    // `LocalColors`.
    val colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.onPrimary)
    Card(
        modifier = modifier
            .height(height)
            .clickable {
                // The whole card is clickable. The like row below has its own `clickable`, which
                // takes taps inside that row, so a like tap does not also open the list.
                onClick()
            },
        shape = shape,
        colors = colors,
        elevation = elevation,
    ) {
        // Row layout: the image grid sits at the start with its own width, then a 200dp details
        // column fills the card's height.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // image view
            BookListImageGrid(imagesURL = item.bookList.coverModelsArray.take(4))

            // details
            Column(
                modifier = Modifier
                    .width(200.dp)
                    .fillMaxHeight()
                    .padding(LocalDimensions.current.paddingXSmall),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {

                // title, author and desc
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // listName
                    Text(
                        text = item.bookList.booklistName ?: "",
                        color = LocalColors.current.text1,
                        style = LocalTypography.current.heading6,
                    )

                    // Byline row: the "list by" label, an 18dp avatar, then the display name,
                    // which is cut to one line with an ellipsis when it is too long.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = stringResource(R.string.list_by),
                            color = LocalColors.current.text1,
                            style = LocalTypography.current.listBold,
                        )

                        // `ImageRequest.Builder` needs a `Context`, which is read from the
                        // composition here.
                        val context = LocalContext.current
                        // The default user image is shown while the avatar loads and also when the
                        // request fails. A missing profile gives `null` data to Coil.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(item.bookList.profile?.profileImageUrl)
                                .placeholder(R.drawable.defaultuserimage)
                                .error(R.drawable.defaultuserimage)
                                .build(),
                            contentDescription = stringResource(R.string.image_desc_user_profile_image),
                            modifier = Modifier
                                .padding(horizontal = LocalDimensions.current.paddingXSmall)
                                .size(18.dp),
                        )

                        // display name
                        Text(
                            text = item.bookList.profile?.displayName ?: "",
                            color = LocalColors.current.text1,
                            style = LocalTypography.current.listBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )

                    }

                    // list description
                    Text(
                        text = item.bookList.description ?: "",
                        color = LocalColors.current.text4,
                        style = LocalTypography.current.listRegular,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

                // toolBar
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The left group of the toolbar is a small icon followed by `totalBooks` as
                    // plain text.
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.book_count),
                            contentDescription = stringResource(R.string.book_count_icon),
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(modifier = Modifier.width(LocalDimensions.current.paddingXSmall))

                        Text(
                            text = item.bookList.totalBooks.toString(),
                            color = LocalColors.current.text4,
                            style = LocalTypography.current.extraSmallBold,
                        )
                    }

                    // The interaction source is remembered so it stays the same across
                    // recompositions, and the ripple can follow each press on the like row.
                    val interactionSource = remember {
                        MutableInteractionSource()
                    }
                    // An unbounded ripple spreads past the edges of the small like row instead of
                    // being clipped to it.
                    val indication = ripple(bounded = false)

                    // Example: with `isLiked = false` and `likeCount = 7`, a tap gives `true` and
                    // 8, then calls `onLike(true)`. A second tap gives `false` and 7, then calls
                    // `onLike(false)`. When `canLike` is false, nothing changes, but `onLike`
                    // still receives the current, unchanged flag.
                    Row(
                        modifier = Modifier.clickable(interactionSource = interactionSource,
                            indication = indication,
                            onClick = {
                                if (canLike) {
                                    isLiked = !isLiked
                                    // The count is only changed here, one step at a time in line
                                    // with the toggle, so the count shown always moves together
                                    // with the icon.
                                    if (isLiked) likeCount++ else likeCount--
                                }
                                onLike(isLiked)
                            }),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically

                    ) {
                        // The filled or outlined heart is chosen from the local `isLiked` state,
                        // and it is tinted red in both states.
                        Icon(
                            painter = painterResource(
                                id = if (isLiked)
                                    com.lanvedex.androidapp.R.drawable.like_selected
                                else com.lanvedex.androidapp.R.drawable.like_deselected
                            ),
                            contentDescription = stringResource(R.string.book_list_like_icon),
                            modifier = Modifier.size(12.dp),
                            tint = Color.Red
                        )
                        // The spacers in both toolbar groups use the same `paddingXSmall`, so the
                        // gap between icon and number matches on both sides.
                        Spacer(modifier = Modifier.width(LocalDimensions.current.paddingXSmall))

                        // The number shown is the local `likeCount`, which starts as the model's
                        // count. It is not read back from the model after a tap.
                        Text(
                            text = likeCount.toString(),
                            color = Color.Red,
                            style = LocalTypography.current.extraSmallBold,
                        )
                    }
                }
            }
        }
    }
}

/**
 * This preview wraps only the app theme and draws no tile.
 */
@Preview
@Composable
private fun BookListTilePreview() {
    AudiobooksAppTheme {

    }
}
