/*
 * Wraps the sheet's dismissal as a plain callback that launches the hide animation in the given
 * scope and calls onDismiss when that job completes.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ContextMenuBookDismissAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Animate the sheet away first; only report dismissal once it is actually hidden.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            // invokeOnCompletion also runs if the hide job is cancelled, so this check stops
            // onDismiss while the sheet still shows.
            if (!sheetState.isVisible) onDismiss()
        }
    }
}
