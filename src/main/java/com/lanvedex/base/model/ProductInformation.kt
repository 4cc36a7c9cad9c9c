/*
 * Wraps an optional map of products keyed by string.
 */
package com.lanvedex.base.model

data class ProductInformation(
    val products: HashMap<String, Product>?
)
