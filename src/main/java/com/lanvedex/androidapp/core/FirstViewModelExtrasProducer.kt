/*
 * Supplies creation extras from extrasProducer when it is given and returns non-null, and
 * otherwise the activity's default creation extras.
 */
package com.lanvedex.androidapp.core

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class FirstViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) {
    operator fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
