/*
 * Takes an int and ignores it; a shared singleton that holds no state.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

internal object CategoryPreviewNoOpIntHandler : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
