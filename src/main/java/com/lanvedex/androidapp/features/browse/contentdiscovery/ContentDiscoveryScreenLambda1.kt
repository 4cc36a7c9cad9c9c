/*
 * A lazy-list item body that draws a fixed 10.dp square Spacer, or skips it when the composer
 * allows.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ContentDiscoveryScreenLambda1 : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // With changed 16 the masked value is 16 and the item may skip; changed 17 masks to 17, so
        // it always draws.
        if (changed and 81 == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Spacer(Modifier.size(10.dp), composer, 6)
        }
    }
}
