/*
 * Same as MainActivityViewModelFactoryProvider: returns the activity's default ViewModel factory
 * each time it is invoked.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactoryProviderAlt(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
