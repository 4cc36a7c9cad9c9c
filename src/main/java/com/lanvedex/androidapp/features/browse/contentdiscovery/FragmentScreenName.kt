/*
 * A screen that reports its name for analytics.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

interface FragmentScreenName {
    val screenName: String?
}
