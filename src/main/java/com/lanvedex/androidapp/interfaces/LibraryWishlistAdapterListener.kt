package com.lanvedex.androidapp.interfaces

import com.lanvedex.base.interfaces.BookContextMenuListener

/**
 * Receives the context-menu requests of the wishlist rows (adapters/LibraryWishlistAdapter), which
 * hands each one on with the book, the menu type and the close callback.
 */
interface LibraryWishlistAdapterListener : BookContextMenuListener
