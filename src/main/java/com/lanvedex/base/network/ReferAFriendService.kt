/*
 * Sends a friend invitation by email address.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ReferAFriendService {
    /**
     * Email is sent as "emailAddress". When bookId is null it is omitted, so the invite names no
     * book.
     */
    @FormUrlEncoded
    @POST("community/inviteAFriend")
    suspend fun inviteAFriend(
        @Field("emailAddress") email: String,
        @Field("bookId") bookId: Int? = null,
    ) : APIResponse<EmptyResponse>
}
