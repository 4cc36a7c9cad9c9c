/*
 * Holds recommendation categories keyed by string, plus an interstitial message that is declared
 * non-null.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.CategoryInRecommendations
import com.google.gson.annotations.SerializedName

/**
 * Gson reads categories from the JSON key categoryArray, not from the property name.
 */
data class RecommendationsCategoryResponse(
    @SerializedName("categoryArray")
    val categories: Map<String, CategoryInRecommendations>,

    val interstitialMessage: String,

    override val message: String?
) : Messageable
