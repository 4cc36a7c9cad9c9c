/*
 * Shows a small icon at the end of a search field that also works as a clear button. It displays a
 * search glyph while the term is blank and a clear glyph otherwise. Tapping it calls onSearch with
 * an empty string, and the tap is enabled only when the term has non-whitespace text.
 */
package com.lanvedex.androidapp.features.browse.books

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R

@Composable
fun SearchBarTrailingIcon(
    searchTerm: String,
    onSearch: (String) -> Unit,
) {
    // isBlank counts whitespace-only text as empty, so "  " still shows the search glyph; the
    // enabled check below uses the same test, so the search glyph is never clickable.
    val trailingIcon =
        if (searchTerm.isBlank())
            Icons.Default.Search
        else
            Icons.Default.Clear

    // The unbounded ripple lets press feedback spread past the 20dp icon, and remember(onSearch)
    // keeps one click lambda across recompositions until onSearch changes.
    Icon(
        imageVector = trailingIcon,
        contentDescription = stringResource(R.string.image_desc_search_field_icon),
        modifier =
        Modifier
            .padding(all = 0.dp)
            .size(size = 20.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false
                ),
                enabled = searchTerm.isNotBlank(),
                // Clears the current search term
                onClick = remember(onSearch) { { onSearch("") } }
            )
    )
}
