/*
 * Holds one book review as an immutable data class, built either from a JSON object or from only a
 * name, text and rating.
 */
package com.lanvedex.base.repository.model

import org.json.JSONObject

data class Review(val isAnonymous: String, val customerId: String,
                  val bookId: String,
                  val reviewId: String, val hasVoted: Int,
                  val numVotes: Int, val title: String,
                  val rating: Float, val review: String,
                  val name: String, val memberProfileImage: String,
                  val bookTitle: String, val profileVisibilityLevel: String,
                  val authors: String, val imageURL: String) {
    /**
     * Missing string keys become empty strings, and missing counts become 0.
     * profileVisibilityLevel instead falls back to "private". rating uses optDouble with no
     * fallback, so a missing or non-numeric value becomes NaN as a Float.
     */
    constructor(mJSON: JSONObject) : this(mJSON.optString("isAnonymous", ""),
            mJSON.optString("customerId", ""),
            mJSON.optString("bookId", ""),
            mJSON.optString("reviewId", ""),
            mJSON.optInt("hasVoted", 0),
            mJSON.optInt("numVotes", 0),
            mJSON.optString("title", ""),
            mJSON.optDouble("rating").toFloat(),
            mJSON.optString("review", ""),
            mJSON.optString("name", ""),
            mJSON.optString("memberProfileImage", ""),
            mJSON.optString("bookTitle", ""),
            mJSON.optString("profileVisibilityLevel", "private"),
            mJSON.optString("authors", ""),
            mJSON.optString("imageURL", "")
    )

    // Review built from only a user name, review text and rating; all other fields are empty
    constructor(userName: String, reviewText: String, rating: Float)
            : this("", "", "", "", 0, 0, "",
            rating, reviewText, userName, "", "", "", "", "")
}
