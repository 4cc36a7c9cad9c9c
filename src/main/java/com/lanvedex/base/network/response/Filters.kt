/*
 * Holds a nullable list of book group filters and, unlike the replies, no message.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.BookGroupFilter

data class Filters(
        val bookGroupFilters: List<BookGroupFilter>?
)
