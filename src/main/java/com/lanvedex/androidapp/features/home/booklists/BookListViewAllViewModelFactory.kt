/*
 * Creates BookListViewAllViewModel with the given Bundle args; any other requested ViewModel class
 * raises IllegalArgumentException.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BookListViewAllViewModelFactory(
    val args: Bundle?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BookListViewAllViewModel::class.java)) {
            return BookListViewAllViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
