package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetails

import kotlinx.coroutines.Job

/**
 * Preview content rendering the rewards screen with fixed sample categories and an empty cart.
 */
internal class VipRewardsPreviewBody(
    private val mockContent: VipPageContentUiModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // Category 1 is both current and selected, so the preview opens on the first sample
        // category.
        val mockUiModel = VipRewardsUiModel(
            currentCategoryTitle = "",
            isCategoriesListVisible = false,
            currentCategoryId = 1,
            categories = listOf(
                CategoryDetails(id = "1", name = "Category 1"),
                CategoryDetails(id = "2", name = "Category 2"),
                CategoryDetails(id = "3", name = "Category 3")
            ),
            isCategoriesError = false,
            selectedCategoryId = 1,
            cartContent = emptyList()
        )

        VipRewardsScreenUi(
            mockUiModel,
            null,
            {},
            {},
            {},
            {}
        ) {

            // getBooksAsFlow returns a fresh Job that does no work, so no books are fetched; the
            // grid shows only mockContent.
            VipContent(
                uiModel = mockContent,
                getBooksAsFlow = { Job() },
                onRetry = {},
                onBookClick = {},
                onSelectionChange = { _, _ -> },
            )

        }
    }
}
