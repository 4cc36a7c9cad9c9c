/*
 * Declares customer-account endpoints: support status, password reset, playback-session reporting,
 * account deletion, wishlist changes, coming-soon requests, in-app purchase acknowledgement,
 * account info, pre-orders (placing, listing, cancelling) and a reactivation dialog. Every call is
 * a suspend POST whose result comes wrapped in APIResponse. Calls that carry values send them as
 * form fields or as a {bookId} path segment, and calls with neither send an empty POST.
 */
package com.lanvedex.base.network

import com.lanvedex.base.model.DialogResponse
import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.CustomerServiceStatusResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.PlaybackSessionResponse
import com.lanvedex.base.network.response.PreOrdersResponse
import com.lanvedex.base.network.response.RedeemStateResponse
import com.lanvedex.base.network.response.SubscriptionInfoResponse
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface CustomerService {

    @FormUrlEncoded
    @POST("customer/getcsstatus")
    suspend fun getCustomerServiceStatus(
        @Field("utcOffset") utcOffset: String
    ): APIResponse<CustomerServiceStatusResponse>

    @FormUrlEncoded
    @POST("authenticate/resetPassword")
    suspend fun forgotPasswordRequest(
        @Field("emailAddress") email: String
    ): APIResponse<EmptyResponse>

    /**
     * Reports one playback session at a time, with positions and the session id sent as strings.
     */
    @FormUrlEncoded
    @POST("customer/managePlaySession")
    suspend fun managePlaybackSession(
        @Field("bookId") bookId: Int,
        @Field("startPosition") startPosition: String,
        @Field("endPosition") endPosition: String,
        @Field("sessionId") sessionId: String
    ): APIResponse<PlaybackSessionResponse>

    @FormUrlEncoded
    @POST("customer/manageBulkPlaySessions")
    suspend fun managePlaybackSessionBulk(
        @FieldMap bookIds: Map<String, @JvmSuppressWildcards Int>,
        @FieldMap startPositions: Map<String, @JvmSuppressWildcards String>,
        @FieldMap endPositions: Map<String, @JvmSuppressWildcards String>,
        @FieldMap sessionIds: Map<String, @JvmSuppressWildcards String>
    ): APIResponse<PlaybackSessionResponse>

    /**
     * Shares the forgetForever endpoint with the third-party variant below and authenticates with
     * the account password.
     */
    @FormUrlEncoded
    @POST("customer/forgetForever")
    suspend fun requestAccountDeletion(
        @Field("customerId") id: String,
        @Field("password") password: String
    ): APIResponse<EmptyResponse>

    /**
     * Same endpoint as the password variant, but identifies the account by partner name and token
     * and adds an Int "limited" flag.
     */
    @FormUrlEncoded
    @POST("customer/forgetForever")
    suspend fun requestAccountDeletionThirdParty(
        @Field("customerId") id: String,
        @Field("partnerName") partnerName: String,
        @Field("partnerToken") partnerToken: String,
        @Field("limited") limited: Int
    ): APIResponse<EmptyResponse>

    @POST("customer/savebook/{bookId}")
    suspend fun addToWishlist(
        @Path("bookId") bookId: Int
    ): APIResponse<EmptyResponse>

    @POST("customer/unsavebook/{bookId}")
    suspend fun removeFromWishlist(
        @Path("bookId") bookId: Int
    ): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST("customer/requestbook/{bookId}")
    suspend fun notifyComingSoonBook(
        @Path("bookId") bookId: Int,
        @Field("emailAddress") email: String
    ): APIResponse<EmptyResponse>

    /**
     * Sends the purchase receipt with the book id, and the server answers with a LoginResponse.
     */
    @FormUrlEncoded
    @POST("customer/androidIAPInstaCredit")
    suspend fun acknowledgeIAPCreditPurchase(
        @Field("bookId") bookId: Int,
        @Field("receipt") receipt: String
    ): APIResponse<LoginResponse>

    @POST("customer/info")
    suspend fun getCustomerInfo(): APIResponse<SubscriptionInfoResponse>

    /**
     * Sends only the receipt for a plan change and, like the credit purchase, gets back a
     * LoginResponse.
     */
    @FormUrlEncoded
    @POST("customer/processAndroidIAPUpgrade")
    suspend fun acknowledgeIAPPlanChange(
        @Field("receipt") receipt: String
    ): APIResponse<LoginResponse>

    @POST("customer/getResubscribePopup")
    suspend fun getReactivationPopup(): APIResponse<DialogResponse>

    @FormUrlEncoded
    @POST("customer/CheckRedeemState")
    suspend fun checkRedeemState(
        @Field("bookId") bookId: Int,
        @Field("instaCreditEnabled") instaCreditEnabled: Int,
        @Field("intent") intent: String?,
        @Field("preOrder") preOrder: Int
    ): APIResponse<RedeemStateResponse>

    @FormUrlEncoded
    @POST("customer/preOrderBook")
    suspend fun preOrderBook(
        @Field("bookId") bookId: Int
    ): APIResponse<EmptyResponse>

    @POST("customer/getPreOrders")
    suspend fun getPreOrders(): APIResponse<PreOrdersResponse>

    @FormUrlEncoded
    @POST("customer/cancelPreOrder")
    suspend fun cancelPreOrder(
        @Field("bookId") bookId: Int
    ): APIResponse<EmptyResponse>
}
