/*
 * Gives ViewModelProvider a BrowseGenresViewModel built with the Bundle from the constructor,
 * which may be null.
 */
package com.lanvedex.androidapp.features.browse.genres

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BrowseGenresViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BrowseGenresViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BrowseGenresViewModel(
                args
            ) as T
        }
        // Reached for any requested class that a BrowseGenresViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
