/*
 * Fetches the current account's stats and a customer's achievements.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.MyStatsResponse
import com.lanvedex.base.network.response.UserAchievementsResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MyStatsService {
    @POST("customer/getMyAccount")
    suspend fun fetchMyAccountStats() : APIResponse<MyStatsResponse>

    /**
     * Returns `UserAchievementsResponse` directly rather than inside `APIResponse`. A null
     * customerId is omitted from the form.
     */
    @FormUrlEncoded
    @POST("customer/getAchievements")
    suspend fun fetchUserAchievements(@Field("customerId") customerId: String? = null): UserAchievementsResponse
}
