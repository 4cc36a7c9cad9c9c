/*
 * Describes one purchasable plan; Gson reads planId from the JSON key productId.
 */
package com.lanvedex.base.network.response

import com.google.gson.annotations.SerializedName

data class IapPlan(
        val label: String,
        @SerializedName("productId") val planId: String,
        val selected: Boolean,
        val badgeTitle: String,
        val isPrepaid: Boolean
)
