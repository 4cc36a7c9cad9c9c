/*
 * Maps string keys to Book values, while totalBooks is stored apart and need not match the map's
 * size.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book
import java.util.HashMap

data class LibraryBooks(
        val books: HashMap<String, Book>,
        val totalBooks: Int
)
