/*
 * Builds a Fragment for a Route; BottomNavigator uses it for tab roots and routed screens.
 */
package com.lanvedex.navigation

import androidx.fragment.app.Fragment

interface FragmentFactory {
    fun createFragment(route: Route): Fragment
}
