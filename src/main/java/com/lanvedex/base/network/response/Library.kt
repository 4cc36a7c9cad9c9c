/*
 * Pairs one library's details with its books as a single entry.
 */
package com.lanvedex.base.network.response

data class Library(val libraryDetails: LibraryDetails, val libraryBooks: LibraryBooks)
