/*
 * Immutable holder of a category's id, name and banner image strings.
 */
package com.lanvedex.base.model

data class SplashCategory (
    val categoryId: String?,
    val categoryName: String?,
    val bannerImage: String?,
    val bannerImageBackground: String?
)
