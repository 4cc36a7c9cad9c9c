/*
 * Wraps a fixed content model as a composable lambda that draws CategoryContent with every
 * callback set to a no-op singleton, so the content renders but clicks and loading do nothing.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.runtime.Composable

internal class CategoryPreviewContent(
    private val mockContent: CategoryPageContentUIModel
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        CategoryContent(
            content = mockContent,
            getItemListKey = CategoryPreviewEmptyJobProvider,
            onBookClick = CategoryPreviewNoOpStringHandler,
            onDiscoverItemClick = CategoryPreviewNoOpIndexedStringHandler,
            onLoadMoreClicked = CategoryPreviewNoOpIntHandler
        )
    }
}
