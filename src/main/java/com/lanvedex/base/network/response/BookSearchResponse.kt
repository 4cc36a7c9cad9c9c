/*
 * Reply of search/query/{term}: one page of books keyed by position and the total; a search
 * without results carries a tip or a corrected term instead.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class BookSearchResponse(
    val books: Map<String, Book>?,
    val totalBooks: String?,
    val searchTip: String?,
    val recommendation: String?,
    val recommendationType: String?,
    override val message: String?
) : Messageable
