/*
 * Restores the bottom bar for the view model's current mode and drops the player fragment
 * reference. After a "login" or "signup" action it also waits one second, hides the player and
 * completes the pending book purchase.
 */
package com.lanvedex.androidapp.core

import kotlinx.coroutines.delay

class ResetNavigatorActionJob(private val activity: MainActivity, private val action: String) {
    suspend operator fun invoke() {
        activity.setBottomBarForMode(activity.mainViewModel.bottomBarMode)
        activity.bookPlayerFragment = null

        if (action == "login" || action == "signup") {
            delay(1000)

            // Close the player
            activity.hidePlayer()

            // Complete purchase of a "Book"
            activity.processLoginBookPurchase()
        }
    }
}
