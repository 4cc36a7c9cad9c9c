package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Edit button item.
 * Displays a button to enter edit mode or complete changes when in edit mode.
 */
@Composable
internal fun LazyItemScope.EditButtonItem(
    isInEditMode: Boolean,
    isCreatingList: Boolean,
    onDoneClick: () -> Unit,
    onEditModeChanged: (Boolean) -> Unit
) {
    // Creating a list shows the button in its done state, so a new list can only be finished,
    // never switched into edit mode.
    EditButton(
        isInEditMode || isCreatingList,
        remember(isInEditMode, isCreatingList, onDoneClick, onEditModeChanged) {
            {
                // Ending either mode first saves through onDoneClick and then leaves edit mode.
                if (!isInEditMode && !isCreatingList) {
                    onEditModeChanged(true)
                } else {
                    onDoneClick()
                    onEditModeChanged(false)
                }
            }
        }
    )
}
