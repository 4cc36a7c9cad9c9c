/*
 * Wraps the create-new-list button as a lazy list item. When invoked inside a LazyItemScope it
 * draws CreateNewListButton, which calls the injected callback on click.
 */
package com.lanvedex.androidapp.features.home.booklists

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.theme.Theme

internal class CreateNewListButtonItem(
    private val onCheckCreateNewList: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Regular theme padding is applied on every side of the button.
        CreateNewListButton(
            onClick = onCheckCreateNewList,
            modifier = Modifier.padding(Theme.dimensions.paddingRegular)
        )
    }
}
