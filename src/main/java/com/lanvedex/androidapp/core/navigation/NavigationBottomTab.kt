/*
 * The tabs of the bottom bar. Each carries the tag its root fragment is added under, the root
 * route that NavigationRootRouteFragmentFactory turns into that fragment, and the id of its item
 * in the bottom_nav_menu* menus.
 */
package com.lanvedex.androidapp.core.navigation

import com.lanvedex.androidapp.app.R
import com.lanvedex.navigation.BottomTab
import com.lanvedex.navigation.Route

enum class NavigationBottomTab(
    override val tag: String,
    override val route: Route,
    override val menuId: Int
) : BottomTab {
    Home("HomeMainFragment", NavigationRootRoute.Home, R.id.navigation_home),
    Browse("BrowseFragment", NavigationRootRoute.Browse, R.id.navigation_browse),
    MyLibrary("LibraryRootFragment", NavigationRootRoute.MyLibrary, R.id.navigation_my_library),
    Perks("PerksFragment", NavigationRootRoute.Perks, R.id.navigation_perks),
    Search("SearchFragment", NavigationRootRoute.Search, R.id.navigation_search),
    SignUp("SubscriptionStepOneFragment", NavigationRootRoute.SignUp, R.id.navigation_sign_up),
    Upgrade("IapSignUpFragment", NavigationRootRoute.Upgrade, R.id.navigation_upgrade);

    companion object {
        /**
         * The tab whose bottom bar item has this id, or null for an id of no tab.
         */
        fun fromMenuId(menuId: Int): NavigationBottomTab? = entries.firstOrNull { it.menuId == menuId }
    }
}
