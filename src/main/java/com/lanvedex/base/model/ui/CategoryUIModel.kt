/*
 * Maps a Category to a display model with non-null strings: a missing name or header becomes an
 * empty string, and a missing colour becomes the caller's fallback, which defaults to "#777777".
 */
package com.lanvedex.base.model.ui

import com.lanvedex.base.model.Category

data class CategoryUIModel(
    val id: String,
    val name: String,
    val headerName: String,
    val color: String
) {
    companion object {
        fun fromCategory(category: Category, fallbackColor: String = "#777777") =
            CategoryUIModel(
                id = category.categoryId,
                name = category.categoryName ?: "",
                headerName = category.categoryHeaderName ?: "",
                color = category.backgroundColor ?: fallbackColor
            )
    }
}
