/*
 * Each call returns a new Compose state whose selected filter starts as null.
 */
package com.lanvedex.androidapp.features.details.reviews

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SelectedFilterStateFactory : () -> MutableState<Int?> {
    override fun invoke(): MutableState<Int?> = mutableStateOf(null)
}
