/*
 * When the result is true and the primary fragment implements the button-state interface, switches
 * its buttons to the purchased state.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.base.interfaces.BookDetailsButtonStateInterface

private class PlayFullAudiobookCreditListener(private val activity: MainActivity) : Function1<Boolean, Unit> {
    override fun invoke(yes: Boolean) {
        if (yes) {
            (activity.navigator.getPrimaryFragment() as? BookDetailsButtonStateInterface)
                ?.onChangeButtonsToPurchasedState()
        }
    }
}
