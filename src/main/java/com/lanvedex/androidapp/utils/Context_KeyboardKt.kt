/*
 * Activity extension that hides the soft keyboard.
 */
package com.lanvedex.androidapp.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Dismiss keyboard programmatically
 */
fun Activity.dismissKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Does nothing when no editor is taking input; if no view has focus, a null token is passed.
    if (imm.isAcceptingText) {
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
