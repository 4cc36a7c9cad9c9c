/*
 * Shows a titled, horizontally scrolling row of author tiles with an optional "see all" chevron,
 * plus a design-time preview. A header row sits above a lazy row that builds one AuthorTile per
 * author, keyed by authorId. Tile clicks go to the caller's onClick with that author's action and
 * full name, and chevron clicks go to onShowAll. The composable holds no state, so the caller owns
 * the list and both callbacks.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.network.response.AuthorItem

import java.util.Locale

/**
 * The onClick receives the tapped author's action first and fullName second. Passing an empty list
 * still draws the header and leaves an empty row.
 */
@Composable
fun AuthorCarousel(
    authors: List<AuthorItem>,
    title: String,
    showSeeAll: Boolean,
    onClick: (String, String) -> Unit,
    onShowAll: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Row(
            modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Locale.ROOT makes the upper-casing the same on every device, whatever the user's
            // language setting.
            Text(
                text = title.uppercase(Locale.ROOT),
                color = Theme.colors.text,
                style = Theme.typography.heading7
            )
            // The weight takes up all leftover width in the row, which pushes the chevron to the
            // right edge.
            Spacer(
                modifier = Modifier.weight(1f)
            )
            // When showSeeAll is false the header shows only the title. Only the 14dp-tall image
            // responds to taps, not the whole header.
            if (showSeeAll) {
                Image(
                    modifier = Modifier
                        .height(14.dp)
                        .clickable { onShowAll() },
                    painter = painterResource(id = R.drawable.right_chevron_blue),
                    contentDescription = stringResource(
                        id = com.lanvedex.androidapp.app.R.string.content_description_see_all_chevron, title
                    ),
                    colorFilter = ColorFilter.tint(Theme.colors.text)
                )
            }
        }

        // Puts a vertical gap between the header and the tiles, the same size as the horizontal
        // padding.
        androidx.compose.foundation.layout.Spacer(
            modifier = Modifier.size(Theme.dimensions.paddingRegular)
        )

        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentPadding = PaddingValues(horizontal = Theme.dimensions.paddingRegular),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Compose requires lazy item keys to be unique, so two authors with the same authorId
            // in one list make the row fail.
            items(
                authors,
                key = { it.authorId }
            ) {
                AuthorTile(
                    author = it,
                    onClick = { onClick(it.action, it.fullName) })
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AuthorCarouselPreview() {
    AudiobooksAppTheme {
        Surface {
            val author = AuthorItem(
                "Author Name",
                "Some Author Bio",
                3.7,
                0,
                "",
                0,
                "",
                ""
            )
            // The copies are given authorIds 0, 1 and 2 so that the three preview tiles have
            // distinct keys.
            AuthorCarousel(
                authors = listOf(
                    author,
                    author.copy(authorId = 1),
                    author.copy(authorId = 2)
                ),
                title = "Some Authors",
                showSeeAll = true,
                onClick = { _, _ -> },
                onShowAll = {},
                modifier = Modifier.padding(
                    vertical = 16.dp
                )
            )
        }
    }
}
