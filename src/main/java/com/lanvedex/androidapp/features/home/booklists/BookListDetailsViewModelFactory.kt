/*
 * Builds BookListDetailsViewModel for a ViewModelProvider, passing along the Bundle, which may be
 * null, given at construction.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BookListDetailsViewModelFactory(val args: Bundle?) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Passes only for BookListDetailsViewModel or a supertype of it; any other class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(BookListDetailsViewModel::class.java)) {
            return BookListDetailsViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
