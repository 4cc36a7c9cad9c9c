/*
 * Reply of booklist/currentlyListening: the books being listened to, keyed by position.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class CurrentListensResponse(
    val totalBooks: Int,
    val books: Map<String, Book>?,
    override val message: String?
) : Messageable
