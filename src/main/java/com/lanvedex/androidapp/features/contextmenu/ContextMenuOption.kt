/*
 * Defines the closed set of context menu actions; a when over ContextMenuOption with no else
 * branch must handle every case, and only Follow carries data.
 */
package com.lanvedex.androidapp.features.contextmenu

import com.lanvedex.base.model.FollowMode
import com.lanvedex.base.model.FollowType

sealed class ContextMenuOption {
    data object Play : ContextMenuOption()
    data object RemoveFromCurrentListens: ContextMenuOption()
    data object BookDetails : ContextMenuOption()
    data object AddToWishlist : ContextMenuOption()
    data object RemoveFromWishlist : ContextMenuOption()
    /**
     * Follow holds the follow type, mode and target id; as a data class, two instances with equal
     * fields compare equal.
     */
    data class Follow(val followType: FollowType, val followMode: FollowMode, val id: String) :
        ContextMenuOption()
    data object PreOrder: ContextMenuOption()
    data object ViewPreOrders: ContextMenuOption()
    data object Review: ContextMenuOption()
    data object Download: ContextMenuOption()
    data object NavigateSignUp: ContextMenuOption()
    data object AddToBookList: ContextMenuOption()
    data object MakeNewBookList: ContextMenuOption()
    data object VIP: ContextMenuOption()
}
