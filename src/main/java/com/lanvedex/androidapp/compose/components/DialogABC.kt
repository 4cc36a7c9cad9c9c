/*
 * Shows a modal dialog and chooses one of two private layouts with `useNewStyle`. Both layouts
 * take the same inputs: an optional title, an optional message, caller content inside a
 * `ColumnScope`, then buttons that report their list index through `onButtonClick`. The button
 * handlers only call `onButtonClick`, never `onDismiss`, so the caller must hide the dialog
 * itself. The two previews render the same data once in each style.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * A generic dialog component that can display a title, message, buttons, and custom content.
 * It supports both an old style and a new style (`useNewStyle = true`).
 *
 * @param modifier Optional [Modifier] for the dialog surface.
 * @param topIcon Optional icon shown centered above the title (new style only).
 * @param useNewStyle Whether to use the new dialog style.
 * @param titleAlignment Text alignment for the title, defaults to `TextAlign.Center` for the new style
 * and `TextAlign.Start` otherwise.
 * @param title Optional title text for the dialog.
 * @param message Optional message text for the dialog.
 * @param buttonTextList List of texts for the dialog buttons.
 * @param onDismiss Callback function to be called when the dialog is dismissed.
 * @param onButtonClick Callback function to be called when a button is clicked, with the button index.
 * @param content Custom content to be displayed within the dialog.
 */
@Composable
fun DialogABC(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    topIcon: (@Composable () -> Unit)? = null,
    title: String? = null,
    useNewStyle: Boolean = false,
    titleAlignment: TextAlign = if (useNewStyle) TextAlign.Center else TextAlign.Start,
    message: String? = null,
    buttonTextList: List<String> = listOf(),
    onButtonClick: (Int) -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // `onDismissRequest` fires when Compose's `Dialog` is asked to close, such as by a back press
    // or an outside tap. Nothing inside either layout calls `onDismiss`.
    Dialog(
        onDismissRequest = onDismiss) {
        // Only the new style receives `topIcon`, so an icon passed with `useNewStyle = false` is
        // dropped. The default `titleAlignment` is already resolved from `useNewStyle` in the
        // signature, and an explicit value overrides it in both styles.
        if(useNewStyle) {
            NewDialogStyle(
                modifier = modifier,
                topIcon = topIcon,
                title = title,
                titleAlignment = titleAlignment,
                message = message,
                buttonTextList = buttonTextList,
                onButtonClick = onButtonClick,
                content = content
            )
        }
        else {
            OldDialogStyle(
                modifier = modifier,
                title = title,
                titleAlignment = titleAlignment,
                message = message,
                buttonTextList = buttonTextList,
                onButtonClick = onButtonClick,
                content = content
            )
        }
    }
}

/**
 * Renders the old style with a title, a message and two buttons. No icon or custom content is
 * given.
 */
@Composable
@Preview
private fun DialogABCPreview() {
    AudiobooksAppTheme(false) {
        DialogABC(
            onDismiss = {},
            title = "Title",
            message = "Message",
            buttonTextList = listOf("OK", "Cancel")
        )
    }
}

/**
 * Stacks everything vertically. Each button is a full-width, 54dp, start-aligned row, and rows are
 * separated by grey dividers.
 */
@Composable
private fun OldDialogStyle(
    modifier: Modifier = Modifier,
    title: String? = null,
    titleAlignment: TextAlign = TextAlign.Start,
    message: String? = null,
    buttonTextList: List<String>,
    onButtonClick: (Int) -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
){
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(5.dp),
        color = Theme.colors.background,
        shadowElevation = 4.dp
    ) {
        // `padding` comes before `verticalScroll`, so the padded margin stays fixed and only the
        // inner content scrolls when the dialog is taller than the window.
        Column(
            modifier = Modifier
                .padding(Theme.dimensions.paddingRegular)
                .verticalScroll(rememberScrollState())
        ) {
            // Each optional block adds its own trailing spacer, so a null title or message leaves
            // no empty gap.
            title?.let {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    color = Theme.colors.text,
                    textAlign = titleAlignment,
                    style = Theme.typography.heading4,
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }

            // The message gets no `textAlign`, so it keeps `Text`'s default alignment whatever
            // `titleAlignment` is.
            message?.let {
                Text(
                    text = it,
                    color = Theme.colors.text,
                    style = Theme.typography.bold,
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }

            // `content` runs in this `Column`'s scope, after the message and before the button
            // divider.
            content()

            // This divider is drawn even when `buttonTextList` is empty, so the dialog then ends
            // with a bare line.
            HorizontalDivider(
                modifier = Modifier.alpha(0.4f),
                color = Theme.colors.primary)
            // For `["OK", "Cancel"]`, this yields the OK row (index 0), a grey divider, then the
            // Cancel row (index 1). An empty list yields no rows.
            buttonTextList.forEachIndexed { index, text ->
                Row(
                    modifier = Modifier
                        .height(54.dp)
                        .clickable {
                            onButtonClick(index)
                        }
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = text,
                        color = Theme.colors.text,
                        style = Theme.typography.heading6
                    )
                }
                // `lastIndex` is `size - 1`, so no divider follows the final row.
                if(index != buttonTextList.lastIndex)
                    HorizontalDivider(color = Theme.colors.grey)
            }
        }
    }
}

/**
 * Renders the new style. "Cancel" is placed first so it gets the index-0 text colour, and "OK"
 * gets the primary colour.
 */
@Preview
@Composable
private fun NewDialogABCPreview() {
    AudiobooksAppTheme(false) {
        DialogABC(
            onDismiss = {},
            title = "Title",
            useNewStyle = true,
            message = "Message",
            buttonTextList = listOf("Cancel", "OK")
        )
    }
}

/**
 * Buttons sit side by side in one row with equal widths and centred labels. Thin vertical lines
 * separate neighbouring buttons.
 */
@Composable
private fun NewDialogStyle(
    modifier: Modifier = Modifier,
    topIcon: (@Composable () -> Unit)? = null,
    title: String? = null,
    titleAlignment: TextAlign = TextAlign.Center,
    message: String? = null,
    buttonTextList: List<String>,
    onButtonClick: (Int) -> Unit,
    content: @Composable (ColumnScope.() -> Unit)
){
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = Theme.colors.background,
        shadowElevation = 4.dp
    ) {
        // The column itself has no padding, so the divider and the button row reach the surface
        // edges. Text blocks add their own horizontal padding instead.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
        ) {

            Spacer(modifier = Modifier.height(Theme.dimensions.paddingLarge))

            // The icon is wrapped in a full-width column so that it is centred horizontally. Its
            // spacer exists only when an icon is given.
            topIcon?.let {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    it()
                    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
                }
            }

            title?.let {
                Text(
                    modifier = Modifier
                        .padding(horizontal = Theme.dimensions.paddingRegular)
                        .fillMaxWidth(),
                    text = it,
                    color = Theme.colors.text,
                    textAlign = titleAlignment,
                    style = Theme.typography.heading4.copy(
                        fontSize = 18.sp
                    ),
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }

            // The message is always centred and does not follow `titleAlignment`.
            message?.let {
                Text(
                    modifier = Modifier
                        .padding(horizontal = Theme.dimensions.paddingRegular)
                        .fillMaxWidth(),
                    text = it,
                    color = Theme.colors.text,
                    textAlign = TextAlign.Center,
                    style = Theme.typography.bold.copy(
                        lineHeight = 18.sp
                    ),
                )
                Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
            }

            // This small gap is always added, even when the title, message and content are all
            // absent.
            Spacer(modifier = Modifier.height(Theme.dimensions.paddingSmall))

            content()

            HorizontalDivider(
                modifier = Modifier.alpha(0.55f),
                color = Theme.colors.textGrey)


            // The separator colour is read here during composition. The `drawBehind` lambda below
            // captures it rather than reading the theme while drawing.
            val color = Theme.colors.textGrey.copy(alpha = 0.55f)
            // `IntrinsicSize.Max` sizes this row to its tallest child. Every button is fixed at
            // 44dp, so the row is 44dp high.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // `weight(1f)` on each child splits the width evenly. For example, two buttons
                // each take half and three take a third.
                buttonTextList.forEachIndexed { index, text ->
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                onButtonClick(index)
                            }
                            .height(44.dp)
                            .then(
                                // vertical separator on the right edge of every button except the last
                                if(index != buttonTextList.lastIndex) {
                                    // The line is drawn on the button's own right edge (`x =
                                    // size.width`), which is the boundary with the next button.
                                    Modifier.drawBehind {
                                        // The 1dp width is converted to pixels at the current
                                        // density, and the line's end is pulled up by half that
                                        // width. At density 2, the stroke is 2px and the line
                                        // stops 1px above the bottom.
                                        val strokeWidth = 1.dp.toPx()
                                        drawLine(
                                            color = color,
                                            start = Offset(size.width, 0f),
                                            end = Offset(size.width, size.height - (strokeWidth / 2)),
                                            strokeWidth = strokeWidth
                                        )
                                    }}
                                else
                                    Modifier
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = text,
                            color = if(index == 0) Theme.colors.text else Theme.colors.primary,
                            style = Theme.typography.heading4
                        )
                    }
                }
            }
        }
    }
}
