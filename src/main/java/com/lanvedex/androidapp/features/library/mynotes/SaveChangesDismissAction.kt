/*
 * Builds a dismiss callback that first clears the save-changes dialog flag, then calls onBack.
 */
package com.lanvedex.androidapp.features.library.mynotes

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
private fun SaveChangesDismissAction(
    onBack: () -> Unit,
    shouldShowSaveChangesDialog: MutableState<Boolean>,
): () -> Unit = {
    shouldShowSaveChangesDialog.value = false
    onBack()
}
