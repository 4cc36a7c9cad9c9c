/*
 * Represents each deep-link outcome as a closed set: navigate to a route, open a fragment in the
 * current tab, switch tabs, or fail.
 */
package com.lanvedex.androidapp.utils

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.lanvedex.androidapp.core.navigation.NavigationBottomTab
import com.lanvedex.androidapp.core.navigation.NavigationTab
import com.lanvedex.navigation.Route

sealed class DeepLinkAction {
    data class NavigateToRoute(val route: Route) : DeepLinkAction()

    data class OpenFragmentInCurrentTab(
        val fragment: Fragment,
        val fragmentName: String,
    ) : DeepLinkAction()

    /**
     * navigationTab may be null, and arguments is null unless given.
     */
    data class OpenTab(
        val bottomTab: NavigationBottomTab,
        val navigationTab: NavigationTab?,
        val arguments: Bundle? = null,
    ) : DeepLinkAction()

    data object UnableToProcess : DeepLinkAction()
}
