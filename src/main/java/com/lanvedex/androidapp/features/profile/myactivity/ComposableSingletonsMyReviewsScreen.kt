/*
 * Holds one reusable lazy-list item body that adds the mini-player spacer, kept as a stored lambda
 * for the reviews list.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

object ComposableSingletonsMyReviewsScreen {
    internal val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
        SpacerMiniPlayer()
    }
}
