/*
 * Moves the bottom navigation bar with the player sheet: as the sheet is dragged open the bar
 * slides down out of the main container, and it comes back as the sheet collapses.
 */
package com.lanvedex.androidapp.features.player

import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavViewHideHelper(
    private val mainContainer: ViewGroup,
    private val bottomNavView: BottomNavigationView,
) {

    /**
     * slideOffset is the sheet's: 0 collapsed, 1 expanded (negative while it hides below the
     * collapsed state, which leaves the bar in place). The bar moves by at most the distance to the
     * container's bottom edge.
     */
    fun onSlide(slideOffset: Float) {
        val distance = (mainContainer.height - bottomNavView.top).coerceAtLeast(0)
        bottomNavView.translationY = distance * slideOffset.coerceIn(0f, 1f)
    }
}
