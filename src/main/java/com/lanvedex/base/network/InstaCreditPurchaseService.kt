/*
 * Wraps the two credit-purchase calls: reading the purchase info for a number of credits, then
 * buying that many.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.InstaCreditPurchaseInfoResponse
import com.lanvedex.base.network.response.InstaCreditTransactionResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InstaCreditPurchaseService {
    /**
     * Defaults to asking about one credit.
     */
    @FormUrlEncoded
    @POST("customer/getCreditPurchaseInfo")
    suspend fun getCreditPurchaseInfo(
        @Field("numCredits") numCredits: Int = 1,
    ): APIResponse<InstaCreditPurchaseInfoResponse>

    /**
     * Also defaults to one credit, so a caller that omits the argument on both calls gets matching
     * requests.
     */
    @FormUrlEncoded
    @POST("customer/buyCredit")
    suspend fun buyCredit(
        @Field("numCredits") numCredits: Int = 1,
    ): APIResponse<InstaCreditTransactionResponse>
}
