/*
 * Supplies a do-nothing callback for anywhere a () -> Unit is expected.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

internal object CategoryDetailsScreenPreviewAction : () -> Unit {
    override fun invoke() {}
}
