/*
 * Keeps the bottom bar in step with the navigator's current tab, doing the UI work on the main
 * thread and logging every tab it receives.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.log.LogTag
import com.lanvedex.log.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * programmaticSelect is shared by reference; it is set to true just before selectedItemId changes
 * here, and this class never resets it.
 */
class BottomTabCollectJob(private val activity: MainActivity, private val programmaticSelect: Ref.BooleanRef) {
    suspend operator fun invoke() {
        activity.navigator.currentTab.collect {
            withContext(Dispatchers.Main) {
                // Work happens only when the emitted tab differs from the selected one, so a
                // repeat of the current tab is just logged. A change records the menu label as
                // menuLocation, logs the tap, hides the context menu and closes the player.
                if (activity.bottomBar.selectedItemId != it.menuId) {
                    val menuLabel = activity.bottomBar.menu.findItem(it.menuId)?.title?.toString()
                    activity.menuLocation = menuLabel

                    programmaticSelect.element = true
                    activity.bottomBar.selectedItemId = it.menuId
                    // Every emitted tab must be a NavigationBottomTab, or this cast throws.
                    activity.selectedBottomTab = it as NavigationBottomTab
                    activity.logTabTapEvent(it)
                    activity.contextMenuView?.hideMenu()

                    activity.closePlayer()
                }
            }
            Logger.log(LogTag.NAVIGATION, "currentTabId, currentTab: $it")
        }
    }
}
