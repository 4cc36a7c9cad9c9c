/*
 * Callback asking the implementer to reset its Waze bar visibility.
 */
package com.lanvedex.androidapp.interfaces

interface WazeBarUpdateListener {
    fun resetWazeBarVisibility()
}
