/*
 * Keeps one shared composable lambda that places the mini-player spacer as a lazy-list item, and
 * getLambda_1 returns that same stored instance.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

object `ComposableSingletons$MyReviewsScreenKt` {
    @JvmField
    val lambda_1: @Composable LazyItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }

    internal fun getLambda_1(): @Composable LazyItemScope.() -> Unit {
        return lambda_1
    }
}
