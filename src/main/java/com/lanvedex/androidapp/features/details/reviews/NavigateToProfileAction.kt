/*
 * Zero-argument click callback that opens a review author's profile by passing the review's
 * customerId to the navigation callback.
 */
package com.lanvedex.androidapp.features.details.reviews

import com.lanvedex.base.repository.model.Review

internal class NavigateToProfileAction(
    private val onNavigateProfile: (customerId: String) -> Unit,
    private val review: Review,
) : Function0<Unit> {
    override fun invoke() {
        onNavigateProfile(review.customerId)
    }
}
