/*
 * Draws the heading row above the VIP book grid: an uppercased results title followed by a Sort
 * button. The title can include the name of the current sort. The button only sets the shared
 * sortDialogState flag to true, and this composable never sets it back.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

import java.util.Locale

@Composable
internal fun ContentHeader(
    uiModel: VipPageContentUiModel,
    sortDialogState: MutableState<Boolean>,
) {
    Row(
        Modifier.padding(bottom = Theme.dimensions.paddingXSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {

        // For example, a results string "Results" and a grid title "Newest" give "RESULTS:
        // NEWEST", while a null grid or an empty title gives just "RESULTS"; Locale.ROOT keeps the
        // uppercasing the same whatever the device locale is.
        val title = (stringResource(R.string.results) +
            uiModel.booksGrid?.title.orEmpty()
                .let { currentSortType -> if (currentSortType.isNotEmpty()) ": $currentSortType" else "" })
            .uppercase(Locale.ROOT)
        // weight(1f) lets the title fill the width left over by the spacer and the button, so the
        // button keeps its natural size.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f),
            style = Theme.typography.heading7,
            color = Theme.colors.body,
        )

        Spacer(modifier = Modifier.size(10.dp))

        //region Sort button
        val buttonColors = ButtonDefaults.buttonColors(
            contentColor = Theme.colors.textWhite,
        )

        // remember has no keys, so the same lambda is kept across recompositions; it holds the
        // sortDialogState from the first composition, so if a different MutableState is passed in
        // later, that one is not written.
        val onClick =
            remember<() -> Unit> {
                return@remember {
                    sortDialogState.value = true
                }
            }

        Button(onClick = onClick, colors = buttonColors) {
            Text(
                text = "Sort",
                style = Theme.typography.body2,
                color = Theme.colors.textWhite
            )
        }
        //endregion
    }
}
