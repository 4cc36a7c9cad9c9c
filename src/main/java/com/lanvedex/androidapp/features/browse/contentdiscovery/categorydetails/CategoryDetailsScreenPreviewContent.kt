/*
 * Renders CategoryContent from mock content with every callback doing nothing.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.runtime.Composable
import kotlinx.coroutines.Job

@Composable
internal fun CategoryDetailsScreenPreviewContent(mockContent: CategoryPageContentUIModel) {
    CategoryContent(
        mockContent,
        { Job() },
        {},
        { _, _ -> },
        {}
    )
}
