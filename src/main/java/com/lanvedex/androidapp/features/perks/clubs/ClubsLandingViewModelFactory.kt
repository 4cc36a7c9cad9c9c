/*
 * Creates ClubsLandingViewModel with the stored arguments bundle. It throws for any requested
 * class that is not a supertype of ClubsLandingViewModel.
 */
package com.lanvedex.androidapp.features.perks.clubs

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ClubsLandingViewModelFactory(
    val args: Bundle?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(ClubsLandingViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel Class")
        }
        // The assignability check above makes this cast hold.
        @Suppress("UNCHECKED_CAST")
        return ClubsLandingViewModel(args) as T
    }
}
