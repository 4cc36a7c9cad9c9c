/*
 * The featured screen for the view model's state: a spinner while it loads, the error screen with
 * a retry when nothing could be loaded, and the spotlight, notifications and carousels once they
 * are there. Taps go to the view model, which answers with navigation events.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.base.network.EventTracker

@Composable
fun FeaturedContent(
    uiState: FeaturedUIState,
    viewModel: FeaturedViewModel,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier) {
        when (uiState) {
            is FeaturedUIState.Loading -> LoadingScreen()
            is FeaturedUIState.Error -> ErrorScreen(message = uiState.message, onRetry = viewModel::onInitialize)
            is FeaturedUIState.Success -> FeaturedScreen(
                state = uiState,
                nextBookInQueueIndex = uiState.selectedCarouselIndex,
                // Showing a spotlight item is not reported; only taps are.
                onSpotlightItemDisplayed = { },
                onSpotlightItemClicked = viewModel::onSpotlightItemSelected,
                onBookSelected = { bookId, carouselId -> viewModel.onBookSelected(bookId, carouselId ?: -1, EventTracker.MENU_LOCATION_HOME_VALUE) },
                onSeeAll = { title, carouselId -> viewModel.onCarouselSeeAllClick(title, carouselId ?: -1) },
                onDismissNotification = viewModel::onDismissNotification,
            )
        }
    }
}
