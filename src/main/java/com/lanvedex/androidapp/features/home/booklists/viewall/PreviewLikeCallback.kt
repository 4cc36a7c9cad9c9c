/*
 * Like callback that takes an id and a liked flag and ignores both.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall

internal object PreviewLikeCallback : (Int, Boolean) -> Unit {

    override fun invoke(bookListId: Int, liked: Boolean) = Unit
}
