/*
 * Keeps one lambda in an object, built on first use, that a lazy list can add as an item. It only
 * draws SpacerMiniPlayer and uses nothing from its LazyItemScope receiver.
 */
package com.lanvedex.androidapp.features.perks.memberdeals

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

internal object `ComposableSingletons$MembersDealsScreenKt` {

    // Trailing list item that keeps room for the mini player
    @Suppress("ktlint:property-naming")
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        SpacerMiniPlayer()
    }
}
