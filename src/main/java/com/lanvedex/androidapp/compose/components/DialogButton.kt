/*
 * Pairs a button label with a callback that takes an integer.
 */
package com.lanvedex.androidapp.compose.components

data class DialogButton(
    val message: String,
    val action: (Int) -> Unit
)
