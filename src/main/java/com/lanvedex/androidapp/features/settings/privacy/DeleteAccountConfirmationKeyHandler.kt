/*
 * Intercepts key events before the text field handles them, so that an Enter or Tab key-down moves
 * focus onward instead of becoming text input.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

// Enter or Tab pressed in the field moves focus to the next element.
internal class DeleteAccountConfirmationKeyHandler(private val focusManager: FocusManager) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Returning true consumes the event, so the field does not insert a newline or tab. Key-up
        // events and all other keys return false and pass through.
        return if (
            (event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_ENTER
            || event.nativeKeyEvent.keyCode == AndroidKeyEvent.KEYCODE_TAB)
            && event.type == KeyEventType.KeyDown
        ) {
            focusManager.moveFocus(FocusDirection.Next)
            true
        } else {
            false
        }
    }
}
