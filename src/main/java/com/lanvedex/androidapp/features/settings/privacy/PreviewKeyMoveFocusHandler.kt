/*
 * Key handler for the confirmation field that turns an Enter or Tab press into a move to the next
 * focusable element.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

/** Moves focus to the next field when Enter or Tab is pressed down in the confirmation text field. */
internal class PreviewKeyMoveFocusHandler(
    private val focusManager: FocusManager
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // Only KeyDown matches, so the KeyUp returns false and focus moves once per press.
        return if ((native.keyCode == android.view.KeyEvent.KEYCODE_ENTER || native.keyCode == android.view.KeyEvent.KEYCODE_TAB) &&
            event.type == KeyEventType.KeyDown
        ) {
            focusManager.moveFocus(FocusDirection.Next)
            // Returning true consumes the KeyDown before the text field handles it.
            true
        } else false
    }
}
