/*
 * Combines the book-detail and carousel callbacks, and adds one that opens a book list from
 * nullable title, link, parameter and browse type, with previous-removal and sort flags.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.BrowseType

interface BrowseBooksFragmentListener : BookDetailsListener, CarouselListener {
    fun showBooksListWithLink(title: String?, link: String?, parameter: String?, removePrevious: Boolean, showSort: Boolean, browseType: BrowseType?)
}
