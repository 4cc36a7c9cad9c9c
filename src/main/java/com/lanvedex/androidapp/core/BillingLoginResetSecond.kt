/*
 * Behaves like BillingLoginResetFirst: its arguments are unused, the navigator is reset to login
 * and it returns false.
 */
package com.lanvedex.androidapp.core

private class BillingLoginResetSecond(private val activity: MainActivity) :
    Function3<CharSequence, Int, Int, Boolean> {
    override fun invoke(view: CharSequence, pos: Int, id: Int): Boolean {
        activity.resetNavigator("login")
        return false
    }
}
