/*
 * Builds two sections of a book details screen in Compose: a block of members who purchased the
 * book, shown as a header row above a wrapping grid of user tiles, and a carousel of similar
 * titles. Both composables are stateless. They take ready data and report clicks through
 * callbacks, so loading and navigation stay with the caller.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.components.UserItem
import com.lanvedex.androidapp.compose.components.ViewAllButton
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.FollowUserModel
import com.lanvedex.base.model.ui.BookTileUIModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun MembersWhoPurchasedBlock(
    users: List<FollowUserModel>,
    onViewAll: () -> Unit,
    onUserClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (users.size >= 6) Arrangement.SpaceBetween else Arrangement.Start,
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingRegular),
        ) {
            Text(
                text = stringResource(R.string.members_who_purchased).uppercase(),
                style = Theme.typography.heading7,
                color = Theme.colors.text,
                modifier = Modifier.align(Alignment.CenterVertically),
            )
            if (users.size >= 6) ViewAllButton(onViewAll)
        }
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        BoxWithConstraints {
            val maxItemSize = Theme.dimensions.paddingRegular
            // Two items per row, capped at 200.dp each
            val itemWidth =
                remember(key1 = maxItemSize) {
                    // Example with 360.dp available and paddingRegular at 16.dp: (360 - 16) / 2 =
                    // 172.dp is under the cap, so each tile gets 171.dp; with 500.dp available the
                    // half is 242.dp and the tile is capped at 200.dp.
                    val minWidth = (maxWidth - maxItemSize) / 2
                    if (minWidth <= 200.dp) minWidth - 1.dp else 200.dp
                }
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                    Arrangement.spacedBy(space = Theme.dimensions.paddingXSmall),
                verticalArrangement =
                    Arrangement.spacedBy(space = Theme.dimensions.paddingXSmall),
            ) {
                users.forEach { item ->
                    val id = item.displayName
                    // Users without a display name get no tile, yet they still count toward the
                    // six-user threshold above.
                    if (id != null) {
                        val image = item.profileImageUrl ?: ""
                        UserItem(
                            imagePath = image,
                            username = id,
                            itemClicked = {
                                onUserClick(item.customerId ?: "")
                            },
                            modifier = Modifier.width(itemWidth),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun SimilarTitlesBlock(books: List<Book>, onClick: (Int) -> Unit) {
    val similarTitlesString = stringResource(R.string.similar_titles)
    BookCarousel(
        title = similarTitlesString,
        books =
            books.map {
                // Every book is shown as a tile in the Standard display format.
                BookTileUIModel.fromBook(it, displayFormat = BookTileDisplayFormat.Standard)
            },
        showViewAll = false,
        bookClick = onClick,
    )
}
