/*
 * Receives dialog button, back and dismiss events, each with the dialog's optional tag so one
 * responder can tell dialogs apart.
 */
package com.lanvedex.base.interfaces

interface DialogResponder {

        fun onPositiveEvent(tag: String?)

        fun onNegativeEvent(tag: String?)

        fun onNeutralEvent(tag: String?)

        fun onBackPressed(tag: String?)

        fun onDismiss(tag: String?)

        fun onForthButton(tag: String?)
}
