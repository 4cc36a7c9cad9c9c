/*
 * Immutable state for the discovery screen; alwaysExpanded defaults to false and becomes the
 * category grid's expanded flag.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import com.lanvedex.base.model.ui.BookCarouselUIModel
import com.lanvedex.base.model.ui.CategoryUIModel

data class ContentDiscoveryUIModel(
    val categories: List<CategoryUIModel>,
    val carousels: List<BookCarouselUIModel>,
    val alwaysExpanded: Boolean = false
)
