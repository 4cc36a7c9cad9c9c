/*
 * Supplies the activity's view model store, read afresh on each call.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity

class SecondViewModelStoreProducer(private val activity: ComponentActivity) {
    operator fun invoke() = activity.viewModelStore
}
