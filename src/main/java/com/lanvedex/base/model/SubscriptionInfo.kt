package com.lanvedex.base.model

import com.lanvedex.base.adapters.StringToIntTypeAdapter
import com.google.gson.annotations.JsonAdapter

/**
 * Class which hold subscription and user info, which are returned from backend.
 */
data class SubscriptionInfo(val firstName: String?, val lastName: String?, val emailAddress: String?,
                            val subStatus: String?, val accountType: String?, val displayStatus:String?,
                            @JsonAdapter(StringToIntTypeAdapter::class)
                            val numCredits: Int?, val statusValue: Int?, val nextBillingDate: String?,
                            val isAndroidSubscription : Boolean?, val selectsType: String?)
