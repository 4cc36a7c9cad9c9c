/*
 * Reads and edits a customer profile and sets or clears its image. Edits are form posts, while the
 * image upload is a multipart post.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.ProfileImageUploadResponse
import com.lanvedex.base.network.response.ProfileResponse

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileService {
    /**
     * Every parameter is a non-null `String`, so all ten fields are always sent, including the
     * privacy flags and visibility levels. The favourite place option id is sent under the field
     * name "place".
     */
    @FormUrlEncoded
    @POST("customer/updateProfile")
    suspend fun updateUserProfile(
        @Field("birthday") birthday: String,
        @Field("gender") gender: String,
        @Field("place") favouritePlaceOptionId: String,
        @Field("displayName") displayName: String,
        @Field("birthdayIsPrivate") birthdayIsPrivate: String,
        @Field("genderIsPrivate") genderIsPrivate: String,
        @Field("visibilityLevel") visibilityLevel: String,
        @Field("myBooksVisibilityLevel") myBooksVisibilityLevel: String,
        @Field("myBooklistVisibilityLevel") myBooklistVisibilityLevel: String,
        @Field("myWishlistVisibilityLevel") myWishlistVisibilityLevel: String,
    ): APIResponse<EmptyResponse>

    /**
     * With the null default, customerId is left out of the form.
     */
    @FormUrlEncoded
    @POST("customer/getProfile")
    suspend fun getUserProfile(
        @Field("customerId") customerId: String? = null,
    ): APIResponse<ProfileResponse>

    /**
     * The caller supplies the whole `MultipartBody.Part`, including its form name and content. The
     * result is `ProfileImageUploadResponse`, not wrapped in `APIResponse`.
     */
    @Multipart
    @POST("community/setProfileImage")
    suspend fun setProfileImage(@Part(encoding = "binary") profileImage: MultipartBody.Part): ProfileImageUploadResponse

    /**
     * Posts with no body.
     */
    @POST("community/unsetProfileImage")
    suspend fun clearProfileImage(): APIResponse<EmptyResponse>
}
