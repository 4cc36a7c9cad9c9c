/*
 * Same as MainActivityViewModelExtrasProvider: supplies the producer's extras, or the activity's
 * defaults when the producer is null.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityViewModelExtrasProviderAlt(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
