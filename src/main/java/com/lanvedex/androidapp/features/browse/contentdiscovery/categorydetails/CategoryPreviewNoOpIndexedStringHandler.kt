/*
 * Takes an index and a string, ignores both, and returns Unit.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

internal object CategoryPreviewNoOpIndexedStringHandler : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {}
}
