/*
 * Gson fills both lists from the JSON keys Customer and Review; either may be null.
 */
package com.lanvedex.base.model

import com.google.gson.annotations.SerializedName

data class BlockedContent(@SerializedName("Customer") val customers: List<String>?,
                          @SerializedName("Review") val reviews: List<String>?)
