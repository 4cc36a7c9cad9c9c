/*
 * Shows a modal dialog where the user picks one string from a list with radio buttons, and reports
 * the choice by its index. SingleChoiceDialog keeps the selected index in remembered state, seeded
 * from initialOption. It draws an optional title and a lazy list of RadioTextButton rows. Tapping
 * a row updates that state, calls onOptionChanged only if the index changed, and then always calls
 * onDismissRequest.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun SingleChoiceDialog(
    title: String? = null,
    optionsList: List<String>,
    initialOption: Int,
    onOptionChanged: (Int) -> Unit,
    onDismissRequest: () -> Unit
) {
    // The remember has no key, so initialOption is read only on first composition; later changes
    // to it are ignored while the dialog stays composed. An index outside the list's range leaves
    // no row selected.
    var selectedOption by remember { mutableStateOf(initialOption) }

    Dialog(onDismissRequest = onDismissRequest) {
        ElevatedCard(
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(
                modifier = Modifier.padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null or blank title skips both the heading and its spacer.
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title,
                        color = Theme.colors.text,
                        style = Theme.typography.heading4,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                LazyColumn {
                    // Rows are built by position, so two options with the same text are still told
                    // apart by index.
                    items(optionsList.size) { index ->
                        RadioTextButton(
                            text = optionsList[index],
                            selected = index == selectedOption,
                            onClick = {
                                if (index != selectedOption) {
                                    // The state is set before the callback, so the callback gets
                                    // the new index. With initialOption 2, tapping row 0 reports
                                    // 0. Tapping row 2 reports nothing but still dismisses.
                                    selectedOption = index
                                    onOptionChanged(selectedOption)
                                }
                                onDismissRequest()
                            },
                        )
                    }

                }
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
    }
}

@Composable
private fun RadioTextButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Because the whole row is selectable, tapping the label works too. The RadioButton gets the
    // same onClick, so both paths run one lambda.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                onClick = onClick,
            )
            .padding(horizontal = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = Theme.colors.primary,
                unselectedColor = Theme.colors.text,
            ),
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 5.dp),
            color = Theme.colors.text,
            style = Theme.typography.heading6,
        )
    }
}


@Preview(showBackground = true)
@Composable
private fun SingleChoiceDialogPreview() {
    AudiobooksAppTheme {
        // initialOption 2 highlights "Option 3", the third entry.
        SingleChoiceDialog(
            title = "Title",
            optionsList = listOf("Option 1", "Option 2", "Option 3", "Option 4"),
            initialOption = 2,
            onOptionChanged = {},
            onDismissRequest = {},
            )
    }
}
