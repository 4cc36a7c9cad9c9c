/*
 * Minimal show and hide contract for a context menu, with no arguments or results.
 */
package com.lanvedex.base.interfaces

interface ContextMenu {
    fun showMenu()

    fun hideMenu()
}
