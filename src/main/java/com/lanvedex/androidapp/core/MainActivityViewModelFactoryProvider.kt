/*
 * Supplies the activity's default ViewModel factory, read at call time rather than at
 * construction.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
