/*
 * Supplies the activity's default view model factory, read afresh on each call.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity

class SecondViewModelFactoryProducer(private val activity: ComponentActivity) {
    operator fun invoke() = activity.defaultViewModelProviderFactory
}
