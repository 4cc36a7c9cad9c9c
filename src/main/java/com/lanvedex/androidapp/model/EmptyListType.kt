/*
 * Singleton cases naming which list is empty, so when checks can be exhaustive.
 */
package com.lanvedex.androidapp.model

sealed class EmptyListType {
    object CurrentListens : EmptyListType()
    object MyLibrary : EmptyListType()
    object Wishlist : EmptyListType()
}
