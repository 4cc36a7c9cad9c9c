/*
 * A stateless function object that takes a nullable string and does nothing with it.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

internal object CategoryPreviewNoOpStringCallback : (String?) -> Unit {
    override fun invoke(p1: String?) {}
}
