/*
 * Key handler that moves Compose focus to the next focusable element when Enter or Tab is pressed.
 * It matches the Android key code read from the wrapped native event and reports whether it
 * consumed the key.
 */
package com.lanvedex.androidapp.features.auth.login

import android.view.KeyEvent.KEYCODE_ENTER
import android.view.KeyEvent.KEYCODE_TAB
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class MoveFocusOnEnterFirst(private val focusManager: FocusManager) : ((KeyEvent) -> Boolean) {
    // Enter or Tab pressed down moves focus to the next field and consumes the event.
    override fun invoke(it: KeyEvent): Boolean {
        // Only KeyDown counts, so one press moves focus once even though the key also sends a
        // key-up event.
        return if ((it.nativeKeyEvent.keyCode == KEYCODE_ENTER ||
                        it.nativeKeyEvent.keyCode == KEYCODE_TAB) &&
                it.type == KeyEventType.KeyDown) {
            focusManager.moveFocus(FocusDirection.Next)
            true
        } else {
            // Any other key or event type is left unconsumed so the field handles it normally.
            false
        }
    }

}
