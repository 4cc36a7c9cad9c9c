/*
 * String callback that accepts any content and does nothing with it.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

internal object PreviewStringCallback : (String) -> Unit {

    override fun invoke(content: String) = Unit
}
