/*
 * Retrofit interface for the customer's activity notifications: fetching them and marking them
 * read.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.NotificationsResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface NotificationsService {
    /**
     * Returns the whole reply, whose top level also carries the in-app messages.
     */
    @FormUrlEncoded
    @POST("notification/get")
    suspend fun getNotifications(
        @Field("limit") limit: Int
    ): NotificationsResponse

    /**
     * messageId -1 marks every notification read.
     */
    @FormUrlEncoded
    @POST("notification/setRead")
    suspend fun setNotificationRead(
        @Field("messageId") messageId: Int
    ): APIResponse<EmptyResponse>
}
