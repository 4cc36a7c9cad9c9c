/*
 * Host contract for the library screen, combining details, context menu, review, carousel and
 * see-more callbacks and adding nothing.
 */
package com.lanvedex.base.interfaces

interface LibraryFragmentListener : BookDetailsListener, BookContextMenuListener, AddBookReviewListener, CarouselListener, DisplaySeeMoreListener
