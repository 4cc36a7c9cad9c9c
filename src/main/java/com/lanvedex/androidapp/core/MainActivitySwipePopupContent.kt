/*
 * Composable lambda that shows the interstitial swipe popup with the given pages and optional
 * confetti. Its close action is wired to MainActivitySwipePopupClose.
 */
package com.lanvedex.androidapp.core

import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.InterstitialPopup
import com.lanvedex.base.interfaces.SwipePopupClosedInterface
import com.lanvedex.base.model.SwipePopupPagerModel

class MainActivitySwipePopupContent(
    private val models: ArrayList<SwipePopupPagerModel>,
    private val showConfetti: Boolean,
    private val activity: MainActivity,
    private val closedInterface: SwipePopupClosedInterface?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each composition creates a new close action bound to the same activity and listener.
        InterstitialPopup(
            models = models,
            showConfetti = showConfetti,
            onClose = MainActivitySwipePopupClose(activity, closedInterface),
        )
    }
}
