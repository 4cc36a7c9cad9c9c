/*
 * Carries nullable listIsActive and totalBooks integers, a non-null map of books keyed by string,
 * and the nullable Messageable message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class MyLibraryResponse(
    val listIsActive: Int?,
    val totalBooks: Int?,
    val books: Map<String, Book>,
    override val message: String?
) : Messageable
