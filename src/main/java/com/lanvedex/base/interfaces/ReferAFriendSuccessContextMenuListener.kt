/*
 * Paired show and hide callbacks; show takes a non-null email string and hide takes nothing.
 */
package com.lanvedex.base.interfaces

interface ReferAFriendSuccessContextMenuListener {
    fun showReferAFriendSuccessView(email: String)
    fun hideReferAFriendSuccessView()
}
