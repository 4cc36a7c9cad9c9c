/*
 * Single no-argument callback with no result that implementers run on close.
 */
package com.lanvedex.base.interfaces

interface SwipePopupClosedInterface {
    fun popupClosed()
}
