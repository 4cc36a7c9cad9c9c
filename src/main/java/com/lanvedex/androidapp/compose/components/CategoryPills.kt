/*
 * Draws a horizontal, scrollable row of pills: a fixed New pill that ignores taps, then one pill
 * per category with the selected one highlighted. A tap reports the category id to the caller, or
 * null when the already-selected pill is tapped, so the row acts as a single toggle selection.
 * Choosing a different erotica category while the warning flag is set first opens a confirmation
 * dialog. The pending choice waits in local state until the user confirms, which both applies it
 * and reports that the dialog was seen.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails.CategoryDetails

@Composable
fun CategoryPills(
    categories: List<CategoryDetails>,
    selectedCategoryId: String?,
    shouldShowEroticaWarning: Boolean,
    onCategoryClick: (String?) -> Unit,
    onEroticaDialogSeen: () -> Unit
) {
    // Recomputed when the category list or the selected id changes. A null id, or an id not in
    // the list, gives -1, so no pill is shown as selected.
    val categoryIndex = remember(categories, selectedCategoryId) {
        categories.indexOfFirst {
            it.id == selectedCategoryId
        }
    }

    // Item 0 is the New pill, so each category sits one slot later in the row. A selection at
    // category index 2 starts scrolled to item 3, and no selection (-1) starts at item 0. The
    // index is only used when the state is first created.
    val state = rememberLazyListState(categoryIndex + 1)

    // First is whether the dialog is shown and second is the category index that was tapped; it
    // stays -1 until an erotica pill opens the dialog.
    var eroticaDialog by remember { mutableStateOf(Pair(false, -1)) }

    if (eroticaDialog.first) {
        DialogABC(
            title = stringResource(R.string.browse_content_notice_title),
            message = stringResource(R.string.browse_content_notice_desc),
            buttonTextList = listOf(
                stringResource(R.string.ok),
                stringResource(R.string.back)
            ),
            onButtonClick = { which ->
                if (which == 0) {
                    // Button 0 is OK; any other button, or a dismiss, only hides the dialog. The
                    // pending index is compared with the current selection, so confirming the
                    // category that is already selected clears it, just like a direct tap.
                    onCategoryClick(
                        if (eroticaDialog.second != categoryIndex) categories[eroticaDialog.second].id else null
                    )
                    onEroticaDialogSeen()
                }
                eroticaDialog = eroticaDialog.copy(first = false)
            },
            onDismiss = {
                eroticaDialog = eroticaDialog.copy(first = false)
            }
        )
    }
    LazyRow(
        state = state,
        modifier = Modifier
            .padding(top = Theme.dimensions.paddingXSmall)
    ) {
        item {

            CategoryPill(
                name = stringResource(R.string.pill_new),
                selected = false,//it is never selected
                onClick = {
                    // does nothing
                }
            )
        }

        items(categories.size) { index ->
            CategoryPill(
                name = categories[index].title,
                selected = index == categoryIndex,
                onClick = {
                    if (categories[index].isErotica
                        && index != categoryIndex
                        && shouldShowEroticaWarning) {
                        // Tapping the erotica category that is already selected skips the dialog
                        // and goes straight to the else branch.
                        eroticaDialog = Pair(true, index)
                    } else {
                        onCategoryClick(
                            if (index != categoryIndex) categories[index].id else null
                        )
                    }
                }
            )
        }
    }
}

@Composable
private fun CategoryPill(
    name: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val background = if (selected) Theme.colors.blue else Theme.colors.backgroundGrey
    val foreground = if (selected) Theme.colors.textWhite else Theme.colors.text

    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(
            containerColor = background,
            contentColor = foreground
        ),
    ) {
        Text(text = name, style = Theme.typography.heading6)
    }
    // The gap follows every pill, including the last one.
    Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
}
