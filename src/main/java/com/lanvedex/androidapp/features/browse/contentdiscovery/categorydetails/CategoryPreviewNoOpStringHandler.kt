/*
 * A stateless function object that takes a non-null string and does nothing.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

internal object CategoryPreviewNoOpStringHandler : (String) -> Unit {
    override fun invoke(p1: String) {}
}
