/*
 * Sealed Event outcomes from review actions: a like, a successful report or block, or an error
 * whose message may be null.
 */
package com.lanvedex.androidapp.features.details.reviews

import com.lanvedex.androidapp.core.event.Event

sealed class BookReviewsEvent : Event {
    data object ReviewLikeAction : BookReviewsEvent()

    data object ReviewReportSuccess : BookReviewsEvent()

    data object ReviewBlockSuccess : BookReviewsEvent()

    data class Error(val message: String? = null) : BookReviewsEvent()
}
