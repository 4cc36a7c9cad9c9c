/*
 * Reply of the community book-list searches: user book lists keyed by position.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.UserBookList

data class BooklistsResponse(
    val booklists: Map<String, UserBookList>?,
    override val message: String?
) : Messageable
