/*
 * Renders ContentDiscoveryScreen with fixed sample data: ten categories and two book carousels
 * built from ComposePreviewBook, with every callback left empty. The composer and changed flags
 * come straight from the caller, and when the flags allow it and the composer is skipping, nothing
 * is rebuilt.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.runtime.Composer
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.base.model.BookTileDisplayFormat
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.BookTileUIModel
import com.lanvedex.base.model.ui.CategoryUIModel

/**
 * A singleton Function2 over Composer and changed flags; the sample models are built again on
 * every invoke that does not skip.
 */
object ContentDiscoveryScreenLambda3 : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Only changed values whose bits under 11 equal 2 can skip: for example 2 skips when the
        // composer is skipping, while 0 or 3 always rebuild the screen.
        if (changed and 11 == 2 && composer.skipping) {
            // Skipping keeps what the screen drew last time instead of building the sample models
            // again.
            composer.skipToGroupEnd()
        } else {
            // Ten categories with ids 001 to 010, an empty third argument and distinct hex colour
            // strings, plus two carousels: id 0 with one Featured tile, and id 1 with two Large
            // tiles from ComposePreviewBook() and ComposePreviewBook(id = 1). In each carousel
            // numberOfItems equals the tile count, 1 and 2. The category, book and play callbacks
            // do nothing, and 3512 is passed unchanged as the final Int.
            ContentDiscoveryScreen(
                contentDiscoveryUIModel =
                    ContentDiscoveryUIModel(
                        categories =
                            listOf(
                                CategoryUIModel("001", "Category title: one", "", "#4f695c"),
                                CategoryUIModel("002", "Category title: Two", "", "#b44154"),
                                CategoryUIModel("003", "Category title: Three", "", "#41628b"),
                                CategoryUIModel("004", "Category title: Four", "", "#827a05"),
                                CategoryUIModel("005", "Category title: Five", "", "#604d6a"),
                                CategoryUIModel("006", "Category title: Six", "", "#335c67"),
                                CategoryUIModel("007", "Category title: Seven", "", "#c04d36"),
                                CategoryUIModel("008", "Category title: Eight", "", "#4d7c80"),
                                CategoryUIModel("009", "Category title: Nine", "", "#55602d"),
                                CategoryUIModel("010", "Category title: Ten", "", "#344f6f"),
                            ),
                        bookCarousels =
                            listOf(
                                BookCarouselUIModel(
                                    carouselId = 0,
                                    carouselType = "",
                                    title = "Perfect first listens",
                                    "",
                                    null,
                                    books =
                                        listOf(
                                            BookTileUIModel.fromBook(
                                                book = ComposePreviewBook().book,
                                                bookTileFormat = BookTileDisplayFormat.Featured,
                                            ),
                                        ),
                                    numberOfItems = 1,
                                ),
                                BookCarouselUIModel(
                                    carouselId = 1,
                                    carouselType = "",
                                    title = "This Week’s Top Releases",
                                    "",
                                    null,
                                    books =
                                        listOf(
                                            BookTileUIModel.fromBook(
                                                book = ComposePreviewBook().book,
                                                bookTileFormat = BookTileDisplayFormat.Large,
                                            ),
                                            BookTileUIModel.fromBook(
                                                book = ComposePreviewBook(id = 1).book,
                                                bookTileFormat = BookTileDisplayFormat.Large,
                                            ),
                                        ),
                                    numberOfItems = 2,
                                ),
                            ),
                    ),
                onCategoryClicked = {},
                onBookClicked = { _, _, _ -> },
                onAudiobookPlay = {},
                composer,
                3512,
            )
        }
    }
}
