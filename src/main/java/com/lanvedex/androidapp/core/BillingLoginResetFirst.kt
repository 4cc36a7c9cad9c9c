/*
 * Callback that ignores its three arguments, resets the navigator to the login route and returns
 * false.
 */
package com.lanvedex.androidapp.core

private class BillingLoginResetFirst(private val activity: MainActivity) :
    Function3<CharSequence, Int, Int, Boolean> {
    override fun invoke(view: CharSequence, pos: Int, id: Int): Boolean {
        activity.resetNavigator("login")
        return false
    }
}
