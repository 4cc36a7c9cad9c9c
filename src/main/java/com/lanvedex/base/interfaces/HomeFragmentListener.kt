/*
 * Home screen host contract, adding to book-detail and carousel callbacks a request to open a
 * category by id, action URL, heading and browse type.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.BrowseType

interface HomeFragmentListener : BookDetailsListener, CarouselListener {
    fun onDisplayBookCategoryId(categoryId: String?, actionUrl: String?, heading: String?, browseType: BrowseType)
}
