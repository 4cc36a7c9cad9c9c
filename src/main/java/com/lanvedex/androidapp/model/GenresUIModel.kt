/*
 * Holds a genre id and browse type, plus an optional title and a nullable category list.
 */
package com.lanvedex.androidapp.model

import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category

data class GenresUIModel(
    val browseType: BrowseType,
    val genreId: String,
    val title: String? = null,
    val categories: List<Category>?
)
