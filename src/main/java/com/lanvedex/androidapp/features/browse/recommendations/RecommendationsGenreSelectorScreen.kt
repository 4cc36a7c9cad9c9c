/*
 * Shows a genre picker for recommendations: a scrolling list of category tiles under a title and
 * description, with a proceed bar at the bottom. Selection is not stored here. The caller passes
 * selectedCategoryIds, gets each tap through onClickCategory with the category id and the wanted
 * new state, and recomposes with the updated set. While message is not blank, a dimmed full-screen
 * layer with the message and an OK button covers the picker. It stays until the caller passes a
 * blank message, which onGuideMessageShown gives it the chance to do.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.CategoryTile
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.CategoryInRecommendations

@Composable
fun RecommendationsGenreSelectorScreen(
    categories: List<CategoryInRecommendations>,
    message: String,
    selectedCategoryIds: Set<Int>,
    onGuideMessageShown: () -> Unit,
    onClickCategory: (String, Boolean) -> Unit,
    onProceed: () -> Unit
) {
    // Box children are stacked in declaration order, so the message layer declared after the
    // picker is drawn on top of it.
    Box(contentAlignment = Alignment.Center) {
        GenreSelectionScreen(
            categories = categories,
            selectedCategoryIds = selectedCategoryIds,
            onClickCategory = onClickCategory,
            onProceed = onProceed,
        )
        // A message of only whitespace counts as no message, so the layer stays hidden.
        AnimatedVisibility(
            visible = message.isNotBlank(),
            modifier = Modifier.fillMaxSize(),
        ) {
            // Black at 80 percent opacity dims the picker behind while still leaving it faintly
            // visible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.8f)
                    .background(Color.Black),
            )
            Column(
                modifier = Modifier.padding(Theme.dimensions.paddingRegular),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = message,
                    color = Theme.colors.textWhite,
                    style = Theme.typography.heading8,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                // The button only reports the tap. Hiding the layer depends on the caller then
                // supplying a blank message.
                Button(
                    onClick = onGuideMessageShown,
                    shape = RectangleShape,
                    content = { Text("OK") },
                )
            }
        }
    }
}

@Composable
private fun GenreSelectionScreen(
    categories: List<CategoryInRecommendations>,
    selectedCategoryIds: Set<Int>,
    onClickCategory: (String, Boolean) -> Unit,
    onProceed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read from resources, so the value can differ by device configuration. True picks the "low"
    // image variant and tablet tiles, false picks "low_604".
    val useLargeImage = booleanResource(R.bool.isTablet)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the list whatever height is left after the proceed bar and the spacer
        // below it, so those stay at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            contentPadding = PaddingValues(Theme.dimensions.paddingXSmall),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingXSmall),
        ) {
            // The header is one lazy item, so it scrolls away together with the tiles.
            item {
                Text(
                    text = stringResource(R.string.recommendations_genre_selector_title),
                    style = Theme.typography.heading4.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.padding(horizontal = Theme.dimensions.paddingXSmall)
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))
                Text(
                    text = stringResource(R.string.recommendations_genre_selector_description),
                    style = Theme.typography.paragraph5,
                    modifier = Modifier.padding(
                        horizontal = Theme.dimensions.paddingXSmall,
                        vertical = Theme.dimensions.paddingSmall
                    )
                )
            }
            items(categories) { category ->
                // Replace the last four characters of the banner path with the size variant suffix
                val imageURL = remember(category.bannerImage) {
                    // For "a/b/cover.png", dropping four characters gives "a/b/cover". The result
                    // is then "a/b/coverlow.jpg" when useLargeImage is true, or
                    // "a/b/coverlow_604.jpg" otherwise. A path of four characters or fewer yields
                    // only the suffix, such as "low.jpg".
                    val bannerImagePath = category.bannerImage
                    val fileName = if (bannerImagePath.length > 4) {
                        bannerImagePath.substring(0, bannerImagePath.length - 4)
                    } else ""

                    fileName + (if (useLargeImage) "low" else "low_604") + ".jpg"
                }
                // Category ids are strings but the selected set holds Ints. An id that does not
                // parse becomes null and so is never counted as selected.
                val isSelected = selectedCategoryIds.contains(category.categoryId.toIntOrNull())

                // The click handler checks selection again at tap time and sends the inverse:
                // tapping a selected genre asks to deselect it, and tapping an unselected one asks
                // to select it.
                CategoryTile(
                    title = category.categoryName,
                    coverUrl = imageURL,
                    isTablet = useLargeImage,
                    onClick = {
                        val isSelected =
                            selectedCategoryIds.contains(category.categoryId.toIntOrNull())
                        onClickCategory.invoke(category.categoryId, !isSelected)
                    },
                    // A selected genre is shown dimmed.
                    transparentOverlay = !isSelected
                )
            }
        }
        // The proceed bar appears only while at least one id is selected, and hides again when the
        // set becomes empty.
        AnimatedVisibility(visible = selectedCategoryIds.isNotEmpty()) {
            // clickable comes before background and padding in the chain, so the whole padded bar
            // responds to taps.
            Row(
                modifier = Modifier
                    .clickable(onClick = { onProceed.invoke() })
                    .background(Theme.colors.primary)
                    .padding(vertical = Theme.dimensions.paddingRegular)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.ok),
                    color = Theme.colors.textWhite,
                    style = Theme.typography.heading6,
                )
            }
        }
        SpacerMiniPlayer()
    }
}

@Preview
@Composable
private fun RecommendationsGenreSelectorPreview() {
    // Both preview tiles share id "1", which is in the selected set, so both render as selected.
    // The empty bannerImage takes the short-path branch. The non-blank message also shows the
    // overlay.
    val category = CategoryInRecommendations(
        categoryId = "1",
        categoryName = "Category Name",
        selected = true,
        bannerImage = "",
        bannerImageBackground = ""
    )
    AudiobooksAppTheme {
        RecommendationsGenreSelectorScreen(
            categories = listOf(category, category),
            message = "message",
            selectedCategoryIds = setOf(1),
            onGuideMessageShown = {},
            onClickCategory = { _, _ -> },
            onProceed = {}
        )
    }
}
