/*
 * Opens the screens that a notification's launch intent asks for: the library's new records, or
 * a screen named by a deep-link path in the extras (e.g. "m-settings" or "m-category/12").
 */
package com.lanvedex.androidapp.core

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

object NavigationHelper {
    const val KEY_DEEP_LINK_PATH = "KEY_DEEP_LINK_PATH"

    /**
     * Opens My Library on its library list once the UI is loaded (loadUI shows the navigator's
     * default tab first); the id travels along under KEY_BRANCH_DEEP_LINK_ID.
     */
    fun openLibraryInNewRecordsSection(activity: MainActivity, branchDeepLinkId: String?) {
        val data = branchDeepLinkId?.let {
            Bundle().apply { putString(AudiobooksMessagingService.KEY_BRANCH_DEEP_LINK_ID, it) }
        }
        activity.lifecycleScope.launch {
            activity.mainViewModel.mainState.first { it is MainActivityMainState.Main }
            // The main state's own collector runs loadUI on the same change; yield lets it finish.
            yield()
            activity.openTab(NavigationBottomTab.MyLibrary, NavigationTab.MyLibrary, data)
        }
    }

    /**
     * Follows the deep-link path under KEY_DEEP_LINK_PATH as a link on the app's own host; extras
     * without one open nothing.
     */
    fun openFragmentFromDeeplink(activity: MainActivity, extras: Bundle?) {
        val path = extras?.getString(KEY_DEEP_LINK_PATH)?.trim('/') ?: return
        NavHelper.getInstance().deeplink("listenapp://${activity.flavorConfig.uriHost}/$path")
    }
}
