/*
 * Composes an interstitial pager popup from the given models, with optional confetti. On close it
 * hides the activity's popup container, disposes its composition and removes the tint. Only then
 * does it notify closedInterface, so the popup is already gone when the callback runs.
 */
package com.lanvedex.androidapp.core

import android.view.View
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.compose.components.InterstitialPopup
import com.lanvedex.base.interfaces.SwipePopupClosedInterface
import com.lanvedex.base.model.SwipePopupPagerModel

class SwipePopupContent(
    private val models: ArrayList<SwipePopupPagerModel>,
    private val showConfetti: Boolean,
    private val activity: MainActivity,
    private val closedInterface: SwipePopupClosedInterface?,
) {
    @Composable
    operator fun invoke() {
        InterstitialPopup(models, showConfetti) {
            activity.swipePopupContainer.visibility = View.GONE
            activity.swipePopupContainer.disposeComposition()
            activity.hideTint()

            // Fire the closedInterface callback
            closedInterface?.popupClosed()
        }
    }
}
