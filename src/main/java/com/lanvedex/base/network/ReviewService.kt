/*
 * Retrofit interface for reviews: a book's reviews, a customer's reviews, rating a book, writing a
 * review and liking one.
 */
package com.lanvedex.base.network

import com.lanvedex.base.network.response.APIResponse
import com.lanvedex.base.network.response.BookReviewResponse
import com.lanvedex.base.network.response.EmptyResponse
import com.lanvedex.base.network.response.MyReviewsResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

interface ReviewService {
    /**
     * A rating of 1 to 5 returns only the reviews with that rating; null returns all of them.
     */
    @FormUrlEncoded
    @POST("book/reviews/{bookId}")
    suspend fun getBookReviews(
        @Path("bookId") bookId: Int,
        @Field("numberOfReviews") numberOfReviews: Int?,
        @Field("rating") rating: Int? = null,
        @Field("offset") offset: Int = 0
    ): APIResponse<BookReviewResponse>

    /**
     * A null customerId returns the reviews of the logged-in customer.
     */
    @FormUrlEncoded
    @POST("customer/reviews")
    suspend fun getCustomerReviews(
        @Field("customerId") customerId: String?,
        @Field("numberOfReviews") numberOfReviews: Int?,
        @Field("offset") offset: Int = 0
    ): APIResponse<MyReviewsResponse>

    /**
     * A rating of "-2" leaves that rating unchanged.
     */
    @FormUrlEncoded
    @POST("book/rate/{bookId}")
    suspend fun rateBook(
        @Path("bookId") bookId: String,
        @Field("bookRating") bookRating: String,
        @Field("narratorRating") narratorLikeDislike: String
    ): APIResponse<EmptyResponse>

    @FormUrlEncoded
    @POST("book/rateandreview/{bookId}")
    suspend fun submitReview(
        @Path("bookId") bookId: Int,
        @Field("bookRating") bookRating: Int,
        @Field("narratorRating") narratorRating: Int,
        @Field("anon") anon: Int,
        @Field("reviewText") reviewText: String
    ): APIResponse<EmptyResponse>

    /**
     * vote 1 likes the review and 0 takes the like back.
     */
    @FormUrlEncoded
    @POST("book/likeReview")
    suspend fun updatedLikeReview(
        @Field("reviewId") reviewId: String,
        @Field("vote") vote: Int
    ): APIResponse<EmptyResponse>
}
