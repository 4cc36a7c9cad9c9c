/*
 * A lazy-list item body that places SpacerMiniPlayer, with a null first argument, or skips it when
 * the composer allows.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer

object ContentDiscoveryScreenLambda2 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skipping needs changed masked by 81 to equal exactly 16, the same test as the 10.dp
        // spacer item.
        if (changed and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            SpacerMiniPlayer(null, composer, 0, 1)
        }
    }
}
