/*
 * Carries the list of library shelves plus an optional message, which is exposed through
 * Messageable.
 */
package com.lanvedex.base.network.response

data class LibraryResponse(
    val libraries: List<LibraryShelf>,
    override val message: String?
) : Messageable
