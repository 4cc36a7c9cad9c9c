/*
 * The content discovery screen for the view model's state: a spinner while it loads, the error
 * screen with a retry when nothing could be loaded, and the categories and carousels once they
 * are there. Taps go to the view model, which answers with navigation events.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen

@Composable
fun contentDiscoveryContent(
    state: ContentDiscoveryUIState,
    viewModel: ContentDiscoveryViewModel,
    fragment: ContentDiscoveryFragment,
) {
    when (state) {
        is ContentDiscoveryUIState.Loading -> LoadingScreen()
        is ContentDiscoveryUIState.Error -> ErrorScreen(message = state.message, onRetry = viewModel::onInitialize)
        is ContentDiscoveryUIState.Success -> ContentDiscoveryScreen(
            uiModel = state.content,
            onCategorySelected = viewModel::onCategorySelected,
            onBookSelected = { bookId, categoryId, isFromCarousel ->
                viewModel.onBookSelected(bookId, categoryId, fragment.screenName, isFromCarousel)
            },
            onSeeAll = viewModel::onCarouselSeeAllClick,
        )
    }
}
