/*
 * Draws the header row above the paged book grid. The row holds an uppercase "explore all" title
 * built from booksGrid.title and a "sort by" button. The button does nothing but set the shared
 * sortDialogState to true. Whatever reads that state decides when the sort dialog is shown and
 * hidden.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

private class CategoryPagingHeader(
    private val uiModel: CategoryPageContentUIModel,
    private val sortDialogState: MutableState<Boolean>,
) : @Composable LazyGridItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        Row(
            modifier = Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the width left over after the spacer and button, so a
            // long title wraps instead of pushing the button out of the row.
            Text(
                text = stringResource(R.string.explore_all_x, uiModel.booksGrid.title).uppercase(),
                modifier = Modifier.weight(1f),
                color = Theme.colors.body,
                style = Theme.typography.heading7,
            )
            Spacer(Modifier.size(10.dp))
            val buttonColors = ButtonDefaults.buttonColors(
                contentColor = Theme.colors.textWhite,
            )
            // remember keeps one onClick lambda across recompositions instead of building a new
            // one each time. That lambda writes to the sortDialogState it captured on first
            // composition.
            Button(
                onClick = remember { { sortDialogState.value = true } },
                colors = buttonColors,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The icon has no content description, so accessibility services skip it. The
                    // Text beside it already labels the button.
                    Icon(
                        painter = painterResource(R.drawable.sort),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Theme.colors.textWhite,
                    )
                    Text(
                        text = stringResource(R.string.sort_by),
                        color = Theme.colors.textWhite,
                        style = Theme.typography.body7,
                    )
                }
            }
        }
    }
}
