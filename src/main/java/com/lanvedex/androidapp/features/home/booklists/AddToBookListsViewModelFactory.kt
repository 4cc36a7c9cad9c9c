/*
 * Builds an AddToBookListsViewModel from the Bundle handed to the factory when ViewModelProvider
 * asks for that class or a supertype of it, and throws IllegalArgumentException for any other
 * class.
 */
package com.lanvedex.androidapp.features.home.booklists

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddToBookListsViewModelFactory(
    val args: Bundle?
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AddToBookListsViewModel::class.java)) {
            return AddToBookListsViewModel(args) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
