/*
 * Renders a single-line, pill-shaped search input styled from the app Theme, with white text on a
 * blue container and no underline indicator. The caller owns the text: each keystroke goes out
 * through onValueChange, and the field shows only what comes back in searchValue. The keyboard
 * action key is set to Search, and any IME action triggers onSearch.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * The field is stateless, so a caller that does not write the new text back into searchValue will
 * see typing have no visible effect.
 */
@Composable
fun SearchTextField(
    searchValue: String,
    label: String,
    onValueChange: (String) -> Unit,
    onSearch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Focused and unfocused slots get identical colors, so the field looks the same with or
    // without focus, and the transparent indicators hide the Material underline.
    val inputColors = TextFieldDefaults.colors(
        focusedTextColor = Theme.colors.textWhite,
        unfocusedTextColor = Theme.colors.textWhite,
        unfocusedContainerColor = Theme.colors.blue,
        focusedContainerColor = Theme.colors.blue,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        focusedTrailingIconColor = Theme.colors.textWhite,
        unfocusedTrailingIconColor = Theme.colors.textWhite,
        focusedLabelColor = Theme.colors.textWhite,
        unfocusedLabelColor = Theme.colors.textWhite,
    )

    // The icon's explicit textGrey tint overrides the trailing icon colors set above.
    // RoundedCornerShape(50) is a percentage, which gives fully rounded ends. KeyboardActions uses
    // onAny, so whichever IME action fires still runs onSearch.
    TextField(
        value = searchValue,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = Theme.typography.heading8,
        label = {
            Text(
                text = label,
                color = Theme.colors.textWhite,
                style = Theme.typography.labelMedium
            )
        },
        trailingIcon = {
            Icon(
                painter = painterResource(R.drawable.search_24px),
                contentDescription = "Search for content",
                tint = Theme.colors.textGrey
            )
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onAny = {
                onSearch()
            }
        ),
        singleLine = true,
        shape = RoundedCornerShape(50),
        colors = inputColors
    )
}

@Preview
@Composable
private fun SearchTextFieldPreview() {
    AudiobooksAppTheme {
        // The empty searchValue leaves the label in its resting position, and the textPrimary
        // background with 16dp padding frames the blue field.
        SearchTextField(
            searchValue = "",
            label = "Search",
            onValueChange = {},
            onSearch = {},
            modifier = Modifier
                .background(Theme.colors.textPrimary)
                .padding(16.dp)
                .fillMaxWidth()
        )
    }
}
