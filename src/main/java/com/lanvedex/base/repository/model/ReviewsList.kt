/*
 * Pairs a list of reviews, which may be null, with a total review count and five per-star rating
 * counts that only setRatings can change.
 */
package com.lanvedex.base.repository.model

import java.util.ArrayList

class ReviewsList(val totalReviews: Int, var reviews: ArrayList<Review>?) {
	var numOf1StarRatings = 0
		private set
	var numOf2StarRatings = 0
		private set
	var numOf3StarRatings = 0
		private set
	var numOf4StarRatings = 0
		private set
	var numOf5StarRatings = 0
		private set

	/**
	 * Overwrites all five counts together. They start at 0 and are never checked against
	 * totalReviews or the list size.
	 */
	fun setRatings(numOf1StarRatings: Int, numOf2StarRatings: Int, numOf3StarRatings: Int,
				   numOf4StarRatings: Int, numOf5StarRatings: Int) {
		this.numOf1StarRatings = numOf1StarRatings
		this.numOf2StarRatings = numOf2StarRatings
		this.numOf3StarRatings = numOf3StarRatings
		this.numOf4StarRatings = numOf4StarRatings
		this.numOf5StarRatings = numOf5StarRatings
	}

	/**
	 * Puts the reviews loaded before (earlier pages) in front of this page's, so the list holds
	 * every review loaded so far.
	 */
	fun updateWithExistingReviews(existingReviews: ArrayList<Review>?) {
		val merged = ArrayList<Review>(existingReviews ?: ArrayList())
		reviews?.let { merged.addAll(it) }
		reviews = merged
	}
}
