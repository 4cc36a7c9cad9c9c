/*
 * Launches setupBottomBarBlock on the caller's scope and passes it a shared BooleanRef, so both
 * sides see the same programmatic-select flag.
 */
package com.lanvedex.androidapp.core

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class SetupBottomBarLauncher(
    private val activity: MainActivity,
    private val programmaticSelect: Ref.BooleanRef,
) {
    fun launchIn(scope: CoroutineScope) {
        scope.launch { activity.setupBottomBarBlock(programmaticSelect) }
    }
}
