/*
 * Bundles what the category page header shows: one category, a list of subcategories and a warning
 * flag.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

data class CategoryPageHeaderUIModel(val category: CategoryDetails,
                                     val subCategories: List<CategoryDetails>,
                                     val shouldShowEroticaWarning: Boolean)
