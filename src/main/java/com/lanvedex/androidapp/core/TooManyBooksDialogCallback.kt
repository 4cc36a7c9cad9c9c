/*
 * Stateless callback that ignores its arguments and always returns false.
 */
package com.lanvedex.androidapp.core

private object TooManyBooksDialogCallback : Function3<CharSequence, Int, Int, Boolean> {
    override fun invoke(value: CharSequence, p1: Int, p2: Int): Boolean = false
}
