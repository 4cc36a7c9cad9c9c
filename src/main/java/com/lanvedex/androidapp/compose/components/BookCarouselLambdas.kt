/*
 * Holds two fixed composables for BookCarousel. The first builds a carousel holding a single
 * Featured book tile, and the second wraps the first in a padded Material 3 Surface. The second
 * reads lambda1 whenever it runs, so both always show the same carousel content, and a change to
 * lambda1 appears in both.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookTileUIModel

/**
 * Singleton composable lambdas with sample content.
 */
internal object BookCarouselLambdas {

    /**
     * The tile mixes named and positional arguments. The two unnamed values, false and null,
     * compile only because every named argument before them sits in its own parameter position.
     * They bind to whichever parameters follow badgeOption in BookTileUIModel, so reordering that
     * constructor would shift them. cover is empty, See All is off, and the click handler does
     * nothing. The description is joined from several literals into one long string.
     */
    internal val lambda1: @Composable () -> Unit = {
            BookCarousel(
                title = "Test",
                books =
                    listOf(
                        BookTileUIModel(
                            id = 0,
                            tileFormat = BookTileDisplayFormat.Featured,
                            cover = "",
                            title = "Becoming",
                            author = "Michelle Obama",
                            rating = 3F,
                            badgeOption = BadgeOption.Owned,
                            false,
                            null,
                            duration = "11h 40m",
                            description =
                                "Lorem ipsum dolor sit amet, " +
                                    "consectetur adipiscing elit, sed do eiusmod tempor " +
                                    "incididunt ut labore et dolore magna aliqua. Ut enim " +
                                    "ad minim veniam, quis nostrud exercitation ullamco " +
                                    "laboris nisi ut aliquip ex ea commodo consequat. Duis aute " +
                                    "irure dolor in reprehenderit in voluptate velit esse cillum " +
                                    "dolore eu fugiat nulla pariatur. Excepteur sint occaecat " +
                                    "cupidatat non proident, sunt in culpa qui officia deserunt " +
                                    "mollit anim id est laborum.",
                            backgroundColor = null,
                        ),
                    ),
                showSeeAll = false,
                onClick = {},
            )
        }

    /**
     * Passes lambda1 as the Surface content, so the same carousel is drawn inside a Surface padded
     * by 16 dp on every side.
     */
    internal val lambda2: @Composable () -> Unit = {
            Surface(modifier = Modifier.padding(16.dp), content = lambda1)
        }
}
