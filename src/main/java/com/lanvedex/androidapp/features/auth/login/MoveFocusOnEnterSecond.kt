/*
 * Key handler with the same logic as the first focus handler. Enter or Tab moves focus to the next
 * element, matched on the Android key code of the native event.
 */
package com.lanvedex.androidapp.features.auth.login

import android.view.KeyEvent.KEYCODE_ENTER
import android.view.KeyEvent.KEYCODE_TAB
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class MoveFocusOnEnterSecond(private val focusManager: FocusManager) : ((KeyEvent) -> Boolean) {
    // Enter or Tab pressed down moves focus to the next field and consumes the event.
    override fun invoke(it: KeyEvent): Boolean {
        // Filtering to KeyDown keeps a single press from moving focus twice through its key-up
        // event.
        return if ((it.nativeKeyEvent.keyCode == KEYCODE_ENTER ||
                        it.nativeKeyEvent.keyCode == KEYCODE_TAB) &&
                it.type == KeyEventType.KeyDown) {
            focusManager.moveFocus(FocusDirection.Next)
            true
        } else {
            // Returning false passes every other key on, so typing in the field still works.
            false
        }
    }

}
