/*
 * A book list click callback that ignores the list it receives.
 */
package com.lanvedex.androidapp.features.home.booklists

import com.lanvedex.base.model.UserBookList

private object PreviewBookListClick : (UserBookList) -> Unit {
    override fun invoke(userBookList: UserBookList) {
    }
}
