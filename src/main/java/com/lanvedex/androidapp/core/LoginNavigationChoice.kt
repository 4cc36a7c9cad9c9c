/*
 * Choice callback that resets the activity's navigator to the login route, opening on the Perks
 * tab when the second option is picked.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.core.navigation.NavigationBottomTab

private class LoginNavigationChoice(private val activity: MainActivity) : Function3<CharSequence, Int, Int, Boolean> {
    override fun invoke(cs: CharSequence, which: Int, extra: Int): Boolean {
        // Indexes other than 0 and 1 leave navigation untouched.
        when (which) {
            0 -> activity.resetNavigator("login")
            1 -> activity.resetNavigator("login", NavigationBottomTab.Perks)
        }
        return false
    }
}
