package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

// Card content block that just renders the tile's content.
internal fun bookTileCardContent(
    content: @Composable () -> Unit
): @Composable ColumnScope.() -> Unit = {
    content()
}
