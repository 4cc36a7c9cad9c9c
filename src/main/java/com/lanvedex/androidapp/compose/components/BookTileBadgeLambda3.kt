package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Displays a [BookTileBadge] of type [BookTileBadgeType.Series].
 */
@JvmField
internal val BookTileBadgeLambda3: @Composable () -> Unit = {
    val modifier: Modifier = Modifier.padding(30.dp)
    BookTileBadge(BookTileBadgeType.Series, modifier)
}
