/*
 * Submit callback that turns on the loading dialog, then forwards the review text.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.runtime.MutableState

class SubmitReviewAction(private val onSubmitReview: (String) -> Unit, private val showLoadingDialog: MutableState<Boolean>) : (String) -> Unit {
  /**
   * The flag is never cleared here, so its owner must reset it.
   */
  override fun invoke(reviewText: String) { showLoadingDialog.value = true; onSubmitReview(reviewText) }
}
