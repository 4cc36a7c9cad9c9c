/*
 * Pairs the available sorting options with the selected option's id, which may be null.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import com.lanvedex.androidapp.model.SortingOption

data class CategorySortingOption(
    val selectedOptionId: String?,
    val options: List<SortingOption>
)
