/*
 * Closes the swipe popup in order: it hides the container, disposes its composition, removes the
 * tint, then notifies the optional listener.
 */
package com.lanvedex.androidapp.core

import android.view.View
import com.lanvedex.base.interfaces.SwipePopupClosedInterface

class MainActivitySwipePopupClose(
    private val activity: MainActivity,
    private val closedInterface: SwipePopupClosedInterface?
) : () -> Unit {
    override fun invoke() {
        activity.swipePopupContainer.visibility = View.GONE
        activity.swipePopupContainer.disposeComposition()
        activity.hideTint()
        // A null listener is skipped.
        closedInterface?.popupClosed()
    }
}
