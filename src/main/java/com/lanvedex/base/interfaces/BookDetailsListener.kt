/*
 * Single-method contract that hands one non-null Book to an implementer.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book

interface BookDetailsListener {
    fun displayBookDetails(book: Book)
}
