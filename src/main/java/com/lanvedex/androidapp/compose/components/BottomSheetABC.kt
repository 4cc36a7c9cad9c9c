/*
 * Shows app content in a Material 3 modal bottom sheet with a themed drag handle and a close
 * button underneath. BottomSheetABC measures the available width to decide whether the sheet fills
 * the screen horizontally. It always caps the sheet at 90% of the available height. The caller
 * owns the SheetState and the onDismiss callback. The swipe-dismiss request, the drag handle's
 * accessibility click and the default close button all route to that same onDismiss.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * The closeButton slot defaults to CloseButton wired to onDismiss, so callers can pass an empty
 * lambda to hide it or supply their own button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetABC(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    closeButton: @Composable () -> Unit = {
        CloseButton(onClick = onDismiss)
    },
    content: @Composable ColumnScope.() -> Unit
) {
    BoxWithConstraints {
        // On narrow screens the sheet spans the full width
        val computedModifier = modifier
            .fillMaxHeight(.9f)
            .then(
                if (maxWidth <= 840.dp) {
                    Modifier.fillMaxWidth()
                } else {
                    Modifier
                }
            )

        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = computedModifier,
            sheetState = sheetState,
            containerColor = Theme.colors.background,
            dragHandle = {
                val closeText = stringResource(R.string.close)
                Box(
                    modifier = Modifier
                        .padding(vertical = Theme.dimensions.paddingRegular)
                        .height(4.dp)
                        .width(30.dp)
                        .clip(RoundedCornerShape(50))
                        .alpha(.4f)
                        .background(Theme.colors.text)
                        .semantics {
                            // Although the handle is a plain Box, these semantics let screen
                            // readers announce it as a button with the "close" label.
                            role = Role.Button
                            text = AnnotatedString(closeText)
                            // Returning true reports the action as handled after dismissing.
                            onClick {
                                onDismiss()
                                true
                            }
                        }
                )
            },
            content = {
                content()
                closeButton()
            }
        )
    }
}

/**
 * Centers a single close button across the full width of the sheet.
 */
@Composable
private fun CloseButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = Theme.dimensions.paddingSmall,
                bottom = WindowInsets.navigationBars.asPaddingValues()
                    .calculateBottomPadding() +
                        Theme.dimensions.paddingSmall
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
        content = {
            Button(
                onClick = onClick,
                modifier = Modifier
                    .widthIn(min = 200.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Theme.colors.body
                )
            ) {
                Text(text = stringResource(id = R.string.close))
            }
        }
    )
}
