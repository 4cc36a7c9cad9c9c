/*
 * Draws the spotlight viewer as one lazy-list item. It feeds the viewer the success state's
 * spotlight items, the tablet flag, and the displayed and clicked callbacks without changing them.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.features.spotlight.SpotlightViewer
import com.lanvedex.base.model.SpotlightItem

internal class FeaturedScreenKtFeaturedScreenSpotlightsItem(
    private val state: FeaturedUIState.Success,
    private val isTablet: Boolean,
    private val onSpotlightItemDisplayed: Function1<SpotlightItem, Unit>,
    private val onSpotlightItemClicked: Function1<SpotlightItem, Unit>
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Fixed gaps of 16 dp above and 32 dp below set the viewer's spacing from the items around
        // it.
        Spacer(Modifier.size(16.dp))
        SpotlightViewer(
            items = state.spotlightItems,
            isTablet = isTablet,
            onItemDisplayed = onSpotlightItemDisplayed,
            onItemClicked = onSpotlightItemClicked
        )
        Spacer(Modifier.size(32.dp))
    }
}
