/*
 * Shows a modal bottom sheet sized to the surrounding box. The class is a composable function of
 * BoxWithConstraintsScope, so invoking it reads the box's maximum width to choose the sheet's
 * width. The sheet's height is set to 90% of the available height. Both the sheet's dismiss
 * request and a tap on its drag handle call onDismiss.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.compose.theme.Theme

@OptIn(ExperimentalMaterial3Api::class)
private class BottomSheetBoxContent(
    private val modifier: Modifier,
    private val onDismiss: () -> Unit,
    private val sheetState: SheetState,
    private val closeButton: @Composable () -> Unit,
    private val content: @Composable ColumnScope.() -> Unit
): @Composable (BoxWithConstraintsScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Up to 840dp of available width the sheet spans the whole width
        val sheetModifier = modifier
            .fillMaxHeight(0.9f)
            .then(
                if (boxScope.maxWidth <= 840.dp) {
                    Modifier.fillMaxWidth()
                } else {
                    // For widths over 840dp this empty Modifier adds nothing, so the sheet keeps
                    // its default width.
                    Modifier
                }
            )

        // Keyed on onDismiss, so the same lambda instance is kept across recompositions until a
        // new onDismiss is passed.
        val onDismissRequest = remember(onDismiss) { { onDismiss() } }

        ModalBottomSheet(
            onDismissRequest = onDismissRequest,
            modifier = sheetModifier,
            sheetState = sheetState,
            containerColor = Theme.colors.background,
            dragHandle = {
                BottomSheetDefaults.DragHandle(modifier = Modifier.clickable { onDismiss() })
            }
        ) {
            // Composed before content, so the close button sits at the top of the sheet's column.
            closeButton()
            content()
        }
    }
}
