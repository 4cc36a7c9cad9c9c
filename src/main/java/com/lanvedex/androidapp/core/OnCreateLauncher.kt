/*
 * Holds the activity and its saved state so that onCreateBlock runs in a coroutine launched on a
 * scope the caller supplies.
 */
package com.lanvedex.androidapp.core

import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OnCreateLauncher(
    private val activity: MainActivity,
    private val savedInstanceState: Bundle?,
) {
    fun launchIn(scope: CoroutineScope) {
        scope.launch { activity.onCreateBlock(savedInstanceState) }
    }
}
