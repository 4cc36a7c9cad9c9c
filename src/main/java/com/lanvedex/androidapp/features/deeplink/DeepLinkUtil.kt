/*
 * Helpers of DeepLinkProcessor: matching a segment to a DeepLinkPath, the route a browse link
 * opens, and the path an m-location link names.
 */
package com.lanvedex.androidapp.features.deeplink

import com.lanvedex.androidapp.core.navigation.NavigationRoute
import com.lanvedex.androidapp.model.GenresUIModel
import com.lanvedex.base.model.BrowseType
import com.lanvedex.navigation.Route

object DeepLinkUtil {

    /**
     * Case-insensitive; null when the segment is no known path.
     */
    fun matchDeepLinkPath(segment: String): DeepLinkPath? =
        DeepLinkPath.entries.firstOrNull { it.path.equals(segment, ignoreCase = true) }

    /**
     * A browse link's value is a category id: a content discovery page when that is enabled,
     * else that genre's page.
     */
    fun processBrowseRoute(value: String, contentDiscoveryEnabled: Boolean): Route =
        if (contentDiscoveryEnabled) {
            NavigationRoute.ContentDiscoveryById(value)
        } else {
            NavigationRoute.Genres(GenresUIModel(BrowseType.STANDARD, value, null, null))
        }

    /**
     * The screen named by an m-location link, e.g. "m-location/featured"; null for an unknown one.
     */
    fun processLocation(value: String): DeepLinkPath? = when (value.substringBefore('/').lowercase()) {
        "featured" -> DeepLinkPath.FEATURED
        "browse" -> DeepLinkPath.BROWSE
        "deals" -> DeepLinkPath.DEALS
        "myrecommendations" -> DeepLinkPath.RECOMMENDATIONS
        "customerservice" -> DeepLinkPath.CUSTOMER_SERVICE
        "settings" -> DeepLinkPath.SETTINGS
        "mybooks", "mynotes" -> DeepLinkPath.LIBRARY
        "login", "signin" -> DeepLinkPath.LOGIN
        "signup" -> DeepLinkPath.SIGNUP
        "vip" -> DeepLinkPath.VIP
        "search" -> DeepLinkPath.SEARCH
        else -> DeepLinkPath.entries.firstOrNull { it.path == "m-$value" }
    }
}
