/*
 * Text-change callback that stores each new string in the shared email state, replacing the old
 * value.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(private val emailDelegate: MutableState<String>) : ((String) -> Unit) {
    override fun invoke(it: String) {
        emailDelegate.value = it
    }

}
