/*
 * Opts into experimental Material 3 APIs and suspends until the given sheet finishes hiding.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.lanvedex.androidapp.features.contextmenu

import androidx.compose.material3.SheetState

suspend fun hideContextMenuSheet(sheetState: SheetState) {
    sheetState.hide()
}
