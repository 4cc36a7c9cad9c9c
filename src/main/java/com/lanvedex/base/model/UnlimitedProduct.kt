/*
 * An unlimited book club the customer belongs to or belonged to (subInfo.productInfo "active" and
 * "inactive"): the club's category and the days left until it expires.
 */
package com.lanvedex.base.model

import org.json.JSONObject

data class UnlimitedProduct(val categoryId: Int, val daysLeft: Int) {
    constructor(json: JSONObject) : this(json.optInt("categoryId"), json.optInt("daysLeft", -1))
}
