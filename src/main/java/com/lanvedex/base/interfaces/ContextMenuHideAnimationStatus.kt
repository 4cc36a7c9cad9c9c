/*
 * Notifies a listener with one call that a context menu's hide animation has finished.
 */
package com.lanvedex.base.interfaces

interface ContextMenuHideAnimationStatus {
    fun animationDone()
}
