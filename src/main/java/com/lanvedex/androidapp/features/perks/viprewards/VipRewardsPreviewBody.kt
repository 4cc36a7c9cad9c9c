/*
 * Builds a preview of the VIP rewards screen from fixed data. The data is an unclaimed promotion
 * with no days-left value, zero credits, an empty cart and three sample categories. The given
 * content model is shown in the body slot, and every callback does nothing.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.Composable

import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetails

import kotlinx.coroutines.Job

@Composable
internal fun VipRewardsScreenPreviewBody(mockContent: VipPageContentUiModel) {

    val mockUiModel = VipRewardsUiModel(
        promotionId = "",
        alreadyClaimed = false,
        daysLeft = null,
        categories = listOf(
            CategoryDetails(id = "1", title = "Category 1"),
            CategoryDetails(id = "2", title = "Category 2"),
            CategoryDetails(id = "3", title = "Category 3")
        ),
        shouldShowEroticaWarning = false,
        totalCreditsAvailable = 0,
        cartContent = emptyList()
    )

    // The second argument "1" matches the id of the first mock category, and the four empty
    // lambdas ignore every event.
    VipRewardsScreenUi(
        mockUiModel,
        "1",
        {},
        {},
        {},
        {}
    ) {

        // The load-state handler returns a fresh Job that does no work, so no books are
        // fetched; the grid shows only mockContent.
        VipContent(
            uiModel = mockContent,
            flowStateHandler = { Job() },
            onSortChanged = {},
            onBookClick = {},
            onSelectionChange = { _, _ -> },
        )

    }
}
