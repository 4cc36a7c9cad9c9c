/*
 * Reply of category/categories and category/splashcategories: the categories keyed by position.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Category

data class CategoriesResponse(
    val categories: Map<String, Category>?,
    override val message: String?
) : Messageable
