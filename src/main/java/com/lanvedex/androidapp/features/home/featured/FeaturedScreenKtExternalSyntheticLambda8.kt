/*
 * Captures the featured screen's success state, initial index, callbacks and a changed value, and
 * exposes them as a function of a Composer and change flags.
 */
package com.lanvedex.androidapp.features.home.featured

import androidx.compose.runtime.Composer
import com.lanvedex.base.model.SpotlightItem

class FeaturedScreenKtExternalSyntheticLambda8(
    val state: FeaturedUIState.Success,
    val initialIndex: Int?,
    val onIndexChanged: Function1<Int?, Unit>,
    val onDismissNotification: Function1<Int, Unit>,
    val onBookSelected: Function2<Int, Int, Unit>,
    val onSeeAll: Function2<String, Int, Unit>,
    val onSpotlightItemClicked: Function1<SpotlightItem, Unit>,
    val changed: Int)
    : Function2<Composer, Int, Unit> {
    /**
     * Adds no logic of its own: the captured values, then the call-time composer and flags, go to
     * featuredScreenContentLambda in that order.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        return featuredScreenContentLambda(state, initialIndex, onIndexChanged, onDismissNotification, onBookSelected, onSeeAll, onSpotlightItemClicked, changed, composer, changedFlags)
    }
}
