/*
 * Pairs an integer id with a title for one category entry.
 */
package com.lanvedex.androidapp.fragments.uistate

data class CategoryItem(
    val id: Int,
    val title: String,
)
