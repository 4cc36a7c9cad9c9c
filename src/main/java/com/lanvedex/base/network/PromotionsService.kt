/*
 * Covers promotion calls: tying a purchase receipt to a promotion, checking and redeeming a
 * promotion for chosen books, and listing VIP rewards and member deals. Book ids are passed as a
 * field map, so the caller decides the field names.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.MemberDealsResponse
import com.lanvedex.base.network.response.PromotionClaimResponse

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface PromotionsService {
    /**
     * The Kotlin name promoId is sent as "promotionStub". The call returns a `LoginResponse`, not
     * a promotion-specific type.
     */
    @FormUrlEncoded
    @POST("promotions/applyPromotionToSubscription")
    suspend fun acknowledgeIAPPromotionToSubscription(
        @Field("receipt") receipt: String,
        @Field("promotionStub") promoId: String,
    ): APIResponse<LoginResponse>

    /**
     * Takes exactly the same parameters as `redeemPromotion`, so the same arguments can first be
     * checked and then redeemed. Each `Int` in bookIds is sent as its string form under its map
     * key.
     */
    @FormUrlEncoded
    @POST("promotions/CheckRedeemPromoState")
    suspend fun checkRedeemPromotionState(
        @Field("promotionId") promotionId: String,
        @Field("instaCreditEnabled") instaCreditEnabled: String,
        @FieldMap bookIds: Map<String, Int>
    ) : APIResponse<PromotionClaimResponse>

    /**
     * Same fields as `checkRedeemPromotionState`, posted to the redeem path.
     */
    @FormUrlEncoded
    @POST("promotions/redeemPromo")
    suspend fun redeemPromotion(
        @Field("promotionId") promotionId: String,
        @Field("instaCreditEnabled") instaCreditEnabled: String,
        @FieldMap bookIds: Map<String, Int>
    ) : APIResponse<PromotionClaimResponse>

    /**
     * Null sort or categoryId values are omitted. Paging defaults to offset 0 and 20 books.
     */
    @FormUrlEncoded
    @POST("promotions/getVIPPromo")
    suspend fun getVIPReward(
        @Field("sort") sort: String? = null,
        @Field("categoryId") categoryId: String? = null,
        @Field("offset") offset: Int = 0,
        @Field("numberOfBooks") numberOfBooks: Int = 20
    ) : APIResponse<MemberDealsResponse>

    /**
     * Posts with no body and returns the same response type as `getVIPReward`.
     */
    @POST("promotions/getMemberDeals")
    suspend fun getMemberDeals(): APIResponse<MemberDealsResponse>

    /**
     * The promotion id goes into the URL path rather than the body. The result reuses
     * `MemberDealsResponse`.
     */
    @POST("promotions/getDealDetails/{promotionId}")
    suspend fun getMemberDealById(
        @Path("promotionId") promotionId: String,
    ) : APIResponse<MemberDealsResponse>
}
