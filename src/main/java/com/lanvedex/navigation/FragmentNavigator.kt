package com.lanvedex.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Navigation that screens ask their host activity for: switching bottom tabs, opening a fragment
 * or a route in the current tab, going back and resetting every tab.
 */
interface FragmentNavigator {

    fun openTab(tab: BottomTab)

    fun openTab(tab: BottomTab, topTab: Tab?)

    fun openTab(tab: BottomTab, passData: Bundle?)

    /**
     * topTab is shown if the tab's fragment is a TabbedView, passData is given to a DataReceiving
     * one.
     */
    fun openTab(tab: BottomTab, topTab: Tab?, passData: Bundle?)

    fun navigateTo(fragment: Fragment)

    fun navigateTo(fragment: Fragment, tag: String)

    fun navigateTo(route: Route)

    fun navigateTo(route: Route, tag: String)

    /**
     * Clears every tab's stack and shows the default tab; action names what led to the reset,
     * e.g. "login", "signup" or "logout".
     */
    fun resetNavigator(action: String)

    fun resetNavigator(action: String, targetTab: BottomTab)

    fun pop()

    /**
     * The fragment shown in the navigation container, or null before the first one is added.
     */
    fun getPrimaryFragment(): Fragment?
}
