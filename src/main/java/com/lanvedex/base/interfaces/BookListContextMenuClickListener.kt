/*
 * Callback contract for acting on a user book list. Edit and delete receive the list, favorite
 * receives a liked flag, and creator receives a profile.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Profile
import com.lanvedex.base.model.UserBookList

interface BookListContextMenuClickListener {
    fun onEdit(userBookList: UserBookList)
    fun onDelete(userBookList: UserBookList)
    fun setFavorite(isLiked: Boolean)
    fun showCreator(profile: Profile)
    fun showMyProfile()
}
