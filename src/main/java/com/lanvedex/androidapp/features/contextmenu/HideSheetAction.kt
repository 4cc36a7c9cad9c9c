/*
 * Packs a bottom-sheet hide into a no-argument function value that launches the hide animation in
 * the given scope.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper class to handle the hide sheet action with access to coroutine scope.
 * Hides the sheet, then calls onDismiss on completion if the sheet is no longer visible.
 */
internal class HideSheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            // Completion also runs on cancellation, so onDismiss only fires when the sheet really
            // ended up hidden.
            if (!sheetState.isVisible) onDismiss()
        }
    }
}
