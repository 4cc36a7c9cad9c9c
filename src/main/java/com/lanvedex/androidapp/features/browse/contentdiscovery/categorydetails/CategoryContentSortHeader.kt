/*
 * Draws the heading row above the book grid: an uppercased "explore all" title built from the grid
 * title, and a button for the sort dialog. The dialog's visibility lives in a MutableState owned
 * by the caller. This header only ever sets it to true, so closing the dialog must happen
 * elsewhere by resetting that same state. The scope parameter is accepted to fit the grid item
 * signature.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

internal class CategoryContentSortHeader(
    private val uiModel: CategoryPageContentUIModel,
    private val sortDialogState: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        val dimensions = LocalDimensions.current

        Row(
            Modifier.padding(bottom = dimensions.paddingXSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.explore_all_x, uiModel.booksGrid!!.title).uppercase(),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                style = LocalTypography.current.heading7
            )
            // The fixed 10dp gap keeps the button from touching a long title.
            Spacer(Modifier.size(10.dp))
            Button(
                onClick = {
                    sortDialogState.value = true
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            ) {

            }
        }
    }
}
