/*
 * Composes the cast bottom sheet, fully expanded with no half-open step, only while the activity's
 * showBottomSheet flag is set. Dismissing the sheet clears that flag.
 */
package com.lanvedex.androidapp.core

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import com.lanvedex.androidapp.features.cast.CastBottomSheet

class CastBottomSheetContent(private val activity: MainActivity) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        if (activity.showBottomSheet) {
            CastBottomSheet(state) {
                activity.showBottomSheet = false
            }
        }
    }
}
