/*
 * Renders ContextMenuBookUI in the Compose design-time preview with a sample book and a fixed UI
 * state, so the menu layout can be checked without running the app.
 */
package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook

@Preview
@Composable
@PreviewsCustom
fun ContextMenuBookPreview() {
    // The state's arguments are positional, so they follow the constructor's parameter order; both
    // callbacks do nothing.
    ContextMenuBookUI(
        book = ComposePreviewBook().book,
        uiState = ContextMenuBookUIState(
            "5 hours",
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            false,
            emptyList(),
            emptyList(),
            emptyList(),
            false
        ),
        {},
        {}
    )
}
