/*
 * Renders the discovery page as one lazy column: a category tile grid first, then one book
 * carousel per entry of the UI model, spaced apart. It holds no state of its own; taps become
 * plain ids passed up through the three callbacks, so the caller decides what to navigate to. The
 * preview feeds it a model with one category and one empty carousel.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.BookCarousel
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.CategoryUIModel

@Composable
fun ContentDiscoveryScreen(
    uiModel: ContentDiscoveryUIModel,
    onCategorySelected: (Int) -> Unit,
    onBookSelected: (Int, Int, Boolean) -> Unit,
    onSeeAll: (Int) -> Unit
) {
    LazyColumn {
        item(key = "categories") {
            CategoriesTileGrid(
                items = uiModel.categories,
                expanded = uiModel.alwaysExpanded,
                onClick = { onCategorySelected.invoke(it.id.toInt()) }
            )
        }
        item(key = "spacer") {
            Spacer(Modifier.size(20.dp))
        }
        // Items are keyed by position only, and each lambda reads its carousel again by index i
        // from the current model.
        items(uiModel.carousels.size) { i ->
            BookCarousel(
                title = uiModel.carousels[i].title,
                books = uiModel.carousels[i].books,
                showSeeAll = uiModel.carousels[i].shouldDisplaySeeAll,
                onClick = { onBookSelected.invoke(it, uiModel.carousels[i].id, true) },
                onSeeAll = { onSeeAll.invoke(uiModel.carousels[i].id) })
            // Spacer sits inside each carousel item; with the final 16dp item, the gap below the
            // last carousel totals 20 + 16 = 36dp.
            Spacer(Modifier.size(20.dp))
        }
        item {
            Spacer(Modifier.size(16.dp))
        }
    }
}

@Preview
@Composable
private fun ContentDiscoveryScreenPreview() {
    AudiobooksAppTheme {
        ContentDiscoveryScreen(
            uiModel = ContentDiscoveryUIModel(
                categories = listOf(
                    CategoryUIModel(
                        id = "1",
                        name = "Biography",
                        headerName = "",
                        color = ""
                    )
                ),
                carousels = listOf(
                    BookCarouselUIModel(
                        id = 1,
                        browseUrl = "",
                        title = "HEY",
                        type = "",
                        sortId = null,
                        books = listOf(),
                        shouldDisplaySeeAll = false
                    )
                )
            ),
            onCategorySelected = {},
            onBookSelected = { _, _, _ ->

            },
            onSeeAll = {}
        )

    }
}
