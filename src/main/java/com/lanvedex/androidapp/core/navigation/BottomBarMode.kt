/*
 * Which set of bottom tabs the bar shows: the full set for members (LEGACY), a Sign Up tab in
 * place of Perks for logged-out users (LOGGED_OUT), or an Upgrade tab for members who may change
 * their tier (LOGGED_IN_UPGRADE). MainActivity picks the bottom_nav_menu* menu from it.
 */
package com.lanvedex.androidapp.core.navigation

enum class BottomBarMode {
    LEGACY,
    LOGGED_OUT,
    LOGGED_IN_UPGRADE
}
