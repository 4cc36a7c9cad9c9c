/*
 * Callbacks that let a context menu refresh what it shows after an action it started finishes
 * elsewhere. These cover wishlist changes, removal from the library, download state changes,
 * completed follow calls and VIP selection changes.
 */
package com.lanvedex.base.interfaces

interface ContextMenuClosedInterface {
    /**
     * When we remove book from wish list from context menu
     * this method should be called to update values in context menu
     *
     * @param add - [Boolean] true is book added false is removed
     */
    fun onWishListStateUpdated(add: Boolean)

    /**
     * Same deal with wishlist but with Remove from library
     */
    fun onRemoveBook()

    /**
     * This method should be called when a book is downloaded update the context menu
     *
     */
    fun onDownloadStateUpdated()

    /**
     * On following call complete callback
     */
    fun onFollowCallComplete()

    /**
     * Called when the book was put into or taken out of the VIP cart from the context menu;
     * screens that show no VIP state keep this default.
     */
    fun onVipStateUpdated() {}
}
