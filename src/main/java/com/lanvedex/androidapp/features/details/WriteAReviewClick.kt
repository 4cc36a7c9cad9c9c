/*
 * Wraps the onWriteAReview callback as a no-argument function object that forwards each call.
 */
package com.lanvedex.androidapp.features.details

internal class WriteAReviewClick(private val onWriteAReview: () -> Unit) : Function0<Unit> {
    override operator fun invoke() {
        onWriteAReview()
    }
}
