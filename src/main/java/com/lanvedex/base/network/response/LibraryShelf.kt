/*
 * Pairs one library's details with its books; each item in LibraryResponse's libraries list is one
 * of these.
 */
package com.lanvedex.base.network.response

data class LibraryShelf(
    val libraryDetails: LibraryDetails,
    val libraryBooks: LibraryBooks
)
