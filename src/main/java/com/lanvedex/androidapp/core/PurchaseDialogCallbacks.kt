/*
 * Button callbacks of the dialogs shown when a purchase ends. After a successful purchase
 * "Explore" brings the bars back and resets navigation to the Home tab, so the bottom bar is
 * rebuilt for the new membership. After a failure the dialog just closes and the user stays on
 * the purchase screen to try again.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.core.navigation.NavigationBottomTab

internal class PurchaseSuccessDialogCallback(private val activity: MainActivity) :
    Function3<CharSequence?, Int, Int, Boolean> {
    override fun invoke(text: CharSequence?, which: Int, extra: Int): Boolean {
        activity.resetIAPStatusBarState()
        activity.resetNavigator("purchase", NavigationBottomTab.Home)
        return false
    }
}

@Suppress("UNUSED_PARAMETER")
internal class PurchaseFailureDialogCallback(activity: MainActivity) :
    Function3<CharSequence?, Int, Int, Boolean> {
    // "OK" only closes the dialog, as false does for every ImprovedStyleDialog callback here.
    override fun invoke(text: CharSequence?, which: Int, extra: Int): Boolean = false
}
