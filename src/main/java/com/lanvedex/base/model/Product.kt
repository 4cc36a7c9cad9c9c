/*
 * Describes a product's identity, banner imagery, type and ordering; only categoryId is non-null.
 */
package com.lanvedex.base.model

data class Product(
    val productId: String?,
    val categoryId: String,
    val productName: String?,
    val bannerImage: String?,
    val bannerImageBackground: String?,
    val productType: String?,
    val order: Int?
)
