/*
 * Maps each emitted integer to the toolbar's close-player button: 3 shows the button, 4 and 5 hide
 * it, and any other value leaves it unchanged.
 */
package com.lanvedex.androidapp.core

import kotlinx.coroutines.flow.FlowCollector

class ToolbarCloseButtonCollector(private val activity: MainActivity) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        when(value) {
            3 -> {
                activity.toolbar.shouldDisplayClosePlayerButton = true
            }
            4 -> {
                activity.toolbar.shouldDisplayClosePlayerButton = false
            }
            5 -> {
                activity.toolbar.shouldDisplayClosePlayerButton = false
            }
        }
    }
}
