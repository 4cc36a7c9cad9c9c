/*
 * Renders ContentDiscoveryScreen with a hand-built ContentDiscoveryUIModel, so the screen can be
 * inspected in the Compose tooling preview without any data source. Ten CategoryUIModel entries
 * and two BookCarouselUIModel entries go straight into the model, and every callback is a no-op,
 * so clicks and intents lead nowhere. The first carousel holds one tile in the Featured format and
 * the second holds two tiles in the Large format, so both tile layouts appear together. Every tile
 * shares the same text, rating, badge and duration; only the display format and the carousel
 * differ.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.base.model.BadgeOption
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.model.ui.CategoryUIModel

@Preview
@Composable
private fun ContentDiscoveryScreenPreview() {
    // All ten categories share the id "007" and an empty third argument, and differ only in title
    // and in the fourth, hex-style string. Both carousels use id 0, an empty categoryId, an empty
    // subtitle and a null url, so they are told apart only by title, books and contentType 1
    // versus 2. onBookClicked ignores its three parameters and onCategoryClicked ignores its
    // single implicit one. These lambda shapes must match the screen's parameter types, so any
    // change to those signatures needs a matching edit here.
    ContentDiscoveryScreen(
        ContentDiscoveryUIModel(
            categories = listOf(
                CategoryUIModel("007", "Category title: one", "", "#4f695c"),
                CategoryUIModel("007", "Category title: Two", "", "#b44154"),
                CategoryUIModel("007", "Category title: Three", "", "#41628b"),
                CategoryUIModel("007", "Category title: Four", "", "#827a05"),
                CategoryUIModel("007", "Category title: Five", "", "#604d6a"),
                CategoryUIModel("007", "Category title: Six", "", "#335c67"),
                CategoryUIModel("007", "Category title: Seven", "", "#c04d36"),
                CategoryUIModel("007", "Category title: Eight", "", "#4d7c80"),
                CategoryUIModel("007", "Category title: Nine", "", "#55602d"),
                CategoryUIModel("007", "Category title: Ten", "", "#344f6f"),
            ),
            carousels = listOf(
                BookCarouselUIModel(
                    id = 0,
                    categoryId = "",
                    title = "Perfect first listens",
                    subtitle = "",
                    url = null,
                    books = listOf(
                        BookTileUIModel(
                            id = 0,
                            type = BookTileDisplayFormat.Featured,
                            coverUrl = "",
                            title = "Becoming",
                            authorName = "Michelle Obama",
                            rating = 3f,
                            badgeOption = BadgeOption.Owned,
                            isOnSubscription = false,
                            numberOfPages = null,
                            formattedDuration = "11h 40m",
                            description = """
                                Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.
                            """.trimIndent()
                        )
                    ),
                    contentType = 1
                ),
                BookCarouselUIModel(
                    id = 0,
                    categoryId = "",
                    title = "This Week\u2019s Top Releases",
                    subtitle = "",
                    url = null,
                    books = listOf(
                        BookTileUIModel(
                            id = 0,
                            type = BookTileDisplayFormat.Large,
                            coverUrl = "",
                            title = "Becoming",
                            authorName = "Michelle Obama",
                            rating = 3f,
                            badgeOption = BadgeOption.Owned,
                            isOnSubscription = false,
                            numberOfPages = null,
                            formattedDuration = "11h 40m",
                            description = """
                                Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.
                            """.trimIndent()
                        ),
                        BookTileUIModel(
                            id = 0,
                            type = BookTileDisplayFormat.Large,
                            coverUrl = "",
                            title = "Becoming",
                            authorName = "Michelle Obama",
                            rating = 3f,
                            badgeOption = BadgeOption.Owned,
                            isOnSubscription = false,
                            numberOfPages = null,
                            formattedDuration = "11h 40m",
                            description = """
                                Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.
                            """.trimIndent()
                        )
                    ),
                    contentType = 2
                )
            ),
        ),
        onIntent = {},
        onBookClicked = { _, _, _ -> },
        onCategoryClicked = { }
    )
}
