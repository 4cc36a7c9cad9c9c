/*
 * The category page for the view model's state: the header with its sub-category pills, then a
 * spinner while the page loads, the error screen with a retry, or the carousels and book grid.
 * Taps go to the view model, which answers with navigation events.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen

@Composable
fun CategoryDetailsContent(
    headerUiModel: CategoryPageHeaderUIModel,
    selectedSubCategoryId: String?,
    viewModel: CategoryDetailsViewModel,
    state: CategoryPageContentUIState,
    fragment: CategoryDetailsFragment,
) {
    CategoryDetailsScreen(
        uiModel = headerUiModel,
        selectedSubCategoryId = selectedSubCategoryId,
        onSubCategoryClick = viewModel::onSubCategoryChanged,
        onEroticaDialogSeen = viewModel::onEroticaWarningSeen,
    ) {
        when (state) {
            is CategoryPageContentUIState.Loading -> LoadingScreen()
            is CategoryPageContentUIState.Error -> ErrorScreen(onRetry = viewModel::onInitialize)
            is CategoryPageContentUIState.Success -> CategoryContent(
                uiModel = state.content,
                flowStateHandler = CategoryDetailsLoadStateHandler(viewModel),
                onSortChanged = viewModel::onSortChanged,
                onShowAll = viewModel::onCarouselSeeAllClick,
                onBookClick = { id -> viewModel.onBookSelected(id, fragment.screenName) },
            )
        }
    }
}
