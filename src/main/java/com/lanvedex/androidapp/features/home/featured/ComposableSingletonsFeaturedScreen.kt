package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Holds composable lambdas as single instances, so each recomposition reuses the same object
 * instead of allocating a new one.
 */
object ComposableSingletonsFeaturedScreenKt {
    // Top spacing item of the featured list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(Theme.dimensions.paddingRegular))
    }

    // Bottom spacing item that keeps content clear of the mini player
    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }

    // Empty background content for the swipe-to-dismiss box
    internal val lambda_3: @Composable RowScope.() -> Unit = {
    }

    /**
     * Fixed sample notification with an empty third argument, a height of 82.dp and no-op handlers
     * for both callbacks.
     */
    internal val lambda_4: @Composable () -> Unit = {
        NotificationItem("Test Title", "Some message", "", 82.dp, {}, {})
    }
}
