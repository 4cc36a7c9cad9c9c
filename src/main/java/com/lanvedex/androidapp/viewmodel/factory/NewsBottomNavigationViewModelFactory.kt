/*
 * Lets a ViewModelProvider create a NewsBottomNavigationViewModel through its no-argument
 * constructor.
 */
package com.lanvedex.androidapp.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.NewsBottomNavigationViewModel

@Suppress("UNCHECKED_CAST")
class NewsBottomNavigationViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(NewsBottomNavigationViewModel::class.java)) {
            // This covers the news model or any of its supertypes, and a new instance is built
            // only when the provider has none stored.
            return NewsBottomNavigationViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
