/*
 * Enumerates five item-list kinds, from book lists to family wishlists.
 */
package com.lanvedex.base.model

public enum class BrowseItemsType {
    BookList,
    Series,
    MyLibrary,
    Wishlist,
    WishlistFamily
}
