/*
 * Contract for a host that shows, hides, opens and closes a player and exposes its bottom sheet
 * state.
 */
package com.lanvedex.androidapp.interfaces

interface PlayerHostListener {

    val playerBottomSheetState: Int

    fun hidePlayer()

    fun showPlayer()

    fun openPlayer()

    fun closePlayer()

}
