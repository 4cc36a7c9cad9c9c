package com.lanvedex.androidapp.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lanvedex.androidapp.viewmodel.MagazinesBottomNavigationViewModel

@Suppress("UNCHECKED_CAST")
class MagazinesBottomNavigationViewModelFactory : ViewModelProvider.Factory {

    /**
     * The factory passes no arguments, so MagazinesBottomNavigationViewModel must be built with an
     * empty constructor.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MagazinesBottomNavigationViewModel::class.java)) {
            return MagazinesBottomNavigationViewModel() as T
        }
        // This factory only builds MagazinesBottomNavigationViewModel; asking it for any other class
        // throws.
        throw IllegalArgumentException("Unknown ViewModel Class")
    }
}
