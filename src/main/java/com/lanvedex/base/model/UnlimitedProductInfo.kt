/*
 * One of the unlimited book clubs on offer (startup productInformation.products): the same fields
 * as Product, read from its JSON.
 */
package com.lanvedex.base.model

import org.json.JSONObject

data class UnlimitedProductInfo(
    val productId: String?,
    val categoryId: String,
    val productName: String?,
    val bannerImage: String?
) : RedeemableItem {
    /** The book shown with the club where the customer chose to join it, if any. */
    var book: Book? = null

    constructor(json: JSONObject) : this(
        json.optString("productId"),
        json.optString("categoryId"),
        json.optString("productName"),
        json.optString("bannerImage")
    )
}
