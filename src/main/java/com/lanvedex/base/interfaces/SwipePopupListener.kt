/*
 * Takes pager models, a confetti flag and a closed callback, so the caller is notified when the
 * popup it opened is dismissed.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.SwipePopupPagerModel

interface SwipePopupListener {
    fun showSwipePopup(closedInterface: SwipePopupClosedInterface, models: ArrayList<SwipePopupPagerModel>, showConfetti: Boolean)
}
