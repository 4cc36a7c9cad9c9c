/*
 * Builds the root fragment of each bottom tab: the tabbed screens for Home, Browse, My Library and
 * Perks, the search screen, and the subscription screens behind Sign Up and Upgrade. The
 * BottomNavigator calls it the first time a tab is shown and after a reset.
 */
package com.lanvedex.androidapp.core.navigation

import androidx.fragment.app.Fragment
import com.lanvedex.androidapp.core.tabs.LibraryRootFragment
import com.lanvedex.androidapp.features.browse.BrowseFragment
import com.lanvedex.androidapp.features.home.HomeMainFragment
import com.lanvedex.androidapp.features.iap.IapSignUpFragment
import com.lanvedex.androidapp.features.iap.SubscriptionStepOneFragment
import com.lanvedex.androidapp.features.perks.PerksFragment
import com.lanvedex.androidapp.features.search.SearchFragment
import com.lanvedex.navigation.FragmentFactory
import com.lanvedex.navigation.Route

/**
 * The root destination of a bottom tab; NavigationBottomTab names one per tab.
 */
enum class NavigationRootRoute : Route {
    Home, Browse, MyLibrary, Perks, Search, SignUp, Upgrade
}

object NavigationRootRouteFragmentFactory : FragmentFactory {
    /**
     * A route that is no root route ends in an exception, as in NavigationRouteFragmentFactory.
     */
    override fun createFragment(route: Route): Fragment = when (route) {
        NavigationRootRoute.Home -> HomeMainFragment()
        NavigationRootRoute.Browse -> BrowseFragment()
        NavigationRootRoute.MyLibrary -> LibraryRootFragment()
        NavigationRootRoute.Perks -> PerksFragment()
        NavigationRootRoute.Search -> SearchFragment()
        NavigationRootRoute.SignUp -> SubscriptionStepOneFragment.newInstance()
        NavigationRootRoute.Upgrade -> IapSignUpFragment.newInstance()
        else -> throw Exception("No root route provided.")
    }
}
