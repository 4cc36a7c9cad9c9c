/*
 * Each call creates a new, unremembered observable Int? state starting at null.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BookReviewsSelectedFilter : Function0<MutableState<Int?>> {
    override fun invoke(): MutableState<Int?> = mutableStateOf(null)
}
