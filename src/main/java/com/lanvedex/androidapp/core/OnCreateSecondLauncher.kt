/*
 * Launches activity.onCreateSecondBlock in a new coroutine on whatever scope the caller passes.
 */
package com.lanvedex.androidapp.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class OnCreateSecondLauncher(private val activity: MainActivity) {
    fun launchIn(scope: CoroutineScope) {
        scope.launch { activity.onCreateSecondBlock() }
    }
}
