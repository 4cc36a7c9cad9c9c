/*
 * Single callback that asks for a see-more view by id, with optional title, sort mode and browse
 * type.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.BrowseType

interface DisplaySeeMoreListener {
    fun onDisplaySeeMore(title: String?, id: Int, sortMode: String?, sortMenuTitle: String?, browseType: BrowseType?)
}
