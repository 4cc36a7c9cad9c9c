/*
 * Draws a book tile with a selection strip under it, used to add a book to a bundle.
 * SelectableBookTile stacks BookTile over SelectionBlock and fades the whole column when the book
 * cannot be selected. SelectionBlock picks its label from the owned, checked and selected flags.
 * When the strip is tapped, it passes the negated isSelected to onSelectionChange. The strip keeps
 * no state of its own, so the caller must feed the new isSelected back in before the label or
 * check mark changes.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.previews.ComposePreviewBook
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.ui.BookTileUIModel

@Composable
fun SelectableBookTile(
    tileModel: BookTileUIModel,
    modifier: Modifier = Modifier,
    isChecked: Boolean = false,
    isSelectable: Boolean = true,
    isSelected: Boolean = false,
    isOwned: Boolean = false,
    dimWhenUnselectable: Boolean = true,
    onClick: () -> Unit = { },
    onSelectionChange: (Boolean) -> Unit = {},
) {
    Column(
        modifier = modifier.alpha(if (!isSelectable && dimWhenUnselectable) 0.6f else 1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BookTile(
            modifier = Modifier.fillMaxWidth(),
            tileModel = tileModel,
            hasRoundedBottom = false,
            onClick = { onClick() }
        )
        SelectionBlock(isSelected, isChecked, isSelectable, isOwned, onSelectionChange, Modifier.fillMaxWidth())
    }
}

@Composable
private fun SelectionBlock(
    isSelected: Boolean,
    isChecked: Boolean,
    isSelectable: Boolean,
    isOwned: Boolean,
    onSelectionChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The bottom-start radius uses this value and the bottom-end radius reads the same dimension
    // directly, so both bottom corners match.
    val data = Theme.dimensions.paddingRegular

    Row(
        modifier = modifier.clickable(enabled = isSelectable && !isOwned, onClick = { onSelectionChange(!isSelected) })
            .clip(
                RoundedCornerShape(
                    bottomEnd = Theme.dimensions.paddingRegular,
                    bottomStart = data
                )
            )
            .background(Theme.colors.primary)
            .height(40.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Owned books show only the ownership notice, with no bundle label and no marker, whatever
        // isChecked or isSelected say.
        if (isOwned) {
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            Text(
                text = stringResource(R.string.you_already_own_this_book),
                modifier = Modifier.padding(vertical = Theme.dimensions.paddingXXSmall),
                color = Theme.colors.textWhite,
                textAlign = TextAlign.Center,
                style = Theme.typography.labelMedium
            )
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
        }
        else {
            val label = stringResource(
                when {
                    isChecked && isSelected -> R.string.selected
                    isChecked -> R.string.select
                    isSelected -> R.string.added_to_bundle
                    else -> R.string.add_to_bundle
                }
            )
            Text(
                text = label,
                color = Theme.colors.textWhite,
                style = Theme.typography.labelMedium
            )
            // A selected book keeps its check mark even when it is no longer selectable. An
            // unselectable, unselected book shows no marker at all.
            if (isSelectable || isSelected) {
                Spacer(Modifier.size(Theme.dimensions.paddingXXSmall))
                Text(
                    text = if (isSelected) "\u2713" else "+",
                    color = Theme.colors.textWhite,
                    style = Theme.typography.labelMedium
                )
            }
        }
    }
}

@AudiobooksPreview
@Composable
private fun SelectableBookTilePreview() {
    // The preview stacks four tiles at 200 dp width, covering the unselected, checked-and-selected
    // and owned states, with 32 dp gaps between them.
    AudiobooksAppTheme {
        Surface(color = Theme.colors.backgroundColor) {
            Column(Modifier.width(200.dp)) {
                SelectableBookTile(ComposePreviewBook().getBookTileUIModel(), isChecked = false, isSelected = false, onSelectionChange = { })
                Spacer(Modifier.height(32.dp))
                SelectableBookTile(ComposePreviewBook().getBookTileUIModel(), isChecked = true, isSelected = true, onSelectionChange = { })
                Spacer(Modifier.height(32.dp))
                SelectableBookTile(ComposePreviewBook().getBookTileUIModel(), isChecked = false, isSelected = false, onSelectionChange = { })
                Spacer(Modifier.height(32.dp))
                SelectableBookTile(ComposePreviewBook().getBookTileUIModel(), isChecked = false, isSelected = false, onSelectionChange = { }, isOwned = true)
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}
