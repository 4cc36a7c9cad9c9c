/*
 * Holds a category's integer id and title as an immutable value compared by both fields.
 */
package com.lanvedex.androidapp.features.home.featured

data class CategoryItem(
    val id: Int,
    val title: String
)
