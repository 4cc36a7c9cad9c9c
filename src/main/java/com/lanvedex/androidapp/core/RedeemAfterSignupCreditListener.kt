/*
 * Same as the play-full listener: on true, a primary fragment that implements the button-state
 * interface shows purchased buttons; otherwise nothing happens.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface

private class RedeemAfterSignupCreditListener(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(yes: Boolean) {
        if (yes) {
            (activity.navigator.getPrimaryFragment() as? BookDetailsButtonStateInterface)
                ?.onChangeButtonsToPurchasedState()
        }
    }
}
