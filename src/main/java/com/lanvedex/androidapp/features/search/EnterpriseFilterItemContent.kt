/*
 * Draws the inside of one filter button laid out in a row: a 16 dp checkbox icon, a small gap and
 * a one-line label. Whether the filter is selected comes from comparing its label with the current
 * selection's label. That one result picks the checked or unchecked drawable and the inverse or
 * normal colour for both icon and text.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookGroupFilter

// Checkbox icon and label of one filter button.
internal class EnterpriseFilterItemContent(
    private val selectedFilter: BookGroupFilter?,
    private val filter: BookGroupFilter
) {
    @Composable
    fun RowScope.Content() {
        // This uses the same label rule as the select action, so the box shows checked exactly
        // when tapping the button would do nothing.
        val checked = selectedFilter?.label == filter.label
        Icon(
            painter = painterResource(
                id = if (checked) {
                    R.drawable.checked_box
                } else {
                    R.drawable.selects_checkbox_white
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = when {
                // This recomputes the same condition as checked, and so does the text colour
                // below; keep all three in step if the rule changes.
                selectedFilter?.label == filter.label -> Theme.colors.textInverse
                else -> Theme.colors.text
            }
        )
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
        Text(
            text = filter.label,
            color = when {
                selectedFilter?.label == filter.label -> Theme.colors.textInverse
                else -> Theme.colors.text
            },
            maxLines = 1,
            style = Theme.typography.heading6
        )
    }

}
