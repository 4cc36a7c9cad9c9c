/*
 * Retrofit interface for the authentication endpoints. Login, third-party login and
 * notification-token registration send form-encoded POST fields, while logout posts with no
 * fields. Every call suspends and returns the body wrapped in APIResponse.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.LoginResponse
import com.lanvedex.base.network.response.LogoutResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {
  @FormUrlEncoded
  @POST("authenticate/login")
  suspend fun login(
    @Field("emailAddress") email: String,
    @Field("password") password: String,
    @Field("deviceId") deviceId: String,
    @Field("deviceType") deviceType: String,
    @Field("appVersion") version: String,
    @Field("OSVersion") osVersion: String,
    @Field("alreadyHashed") alreadyHashed: Int = 1
  ): APIResponse<LoginResponse>

  /**
   * Not form-encoded and takes no parameters, so no fields are sent.
   */
  @POST("authenticate/logout")
  suspend fun logout(): APIResponse<LogoutResponse>

  @FormUrlEncoded
  @POST("authenticate/thirdPartyLogin")
  suspend fun thirdPartyLogin(
    @Field("partnerName") partnerName: String,
    @Field("partnerToken") partnerToken: String,
    @Field("deviceId") deviceId: String,
    @Field("deviceType") deviceType: String,
    @Field("appVersion") appVersion: String,
    @Field("OSVersion") osVersion: String,
    @Field("intent") intent: String,
    @Field("limited") limited: Int = 0,
  ): APIResponse<LoginResponse>

  @FormUrlEncoded
  @POST("authenticate/registerNotificationId")
  suspend fun registerNotificationToken(
    @Field("notificationId") token: String
  ): APIResponse<EmptyResponse>
}
