/*
 * Holds mini-player visibility in Compose state, so composables reading isVisible recompose when
 * setVisibility changes it.
 */
package com.lanvedex.base.helpers

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf

object MiniPlayerStateHelper {
    private val _isVisible = mutableStateOf(false)

    val isVisible by derivedStateOf { _isVisible.value }

    fun setVisibility(visible: Boolean) {
        _isVisible.value = visible
    }
}
