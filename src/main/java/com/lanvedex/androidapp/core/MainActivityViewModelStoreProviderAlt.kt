/*
 * Same as MainActivityViewModelStoreProvider: returns the activity's ViewModelStore on every call.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStoreProviderAlt(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
