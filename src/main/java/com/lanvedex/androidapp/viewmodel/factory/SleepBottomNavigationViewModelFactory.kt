/*
 * Lets a ViewModelProvider create a SleepBottomNavigationViewModel, which takes no constructor
 * arguments.
 */
package com.lanvedex.androidapp.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.SleepBottomNavigationViewModel

@Suppress("UNCHECKED_CAST")
class SleepBottomNavigationViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for the sleep model or any supertype, including ViewModel itself, and other
        // classes fall through to the IllegalArgumentException.
        if (modelClass.isAssignableFrom(SleepBottomNavigationViewModel::class.java)) {
            return SleepBottomNavigationViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
