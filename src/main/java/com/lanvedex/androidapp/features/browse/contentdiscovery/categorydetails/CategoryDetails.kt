/*
 * Holds a category's id and display title.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import com.lanvedex.base.helpers.StaticCategory

data class CategoryDetails(val id: String, val title: String) {
    /**
     * Matches only when the id string equals the erotica static category's id as text.
     */
    val isErotica
        get() = id == StaticCategory.EROTICA.id.toString()

}
