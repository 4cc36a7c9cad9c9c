package com.lanvedex.navigation

/**
 * A screen with top tabs; switchTab tells it which tab to show.
 */
interface TabbedView {
    fun setTab(tab: Tab)
}
