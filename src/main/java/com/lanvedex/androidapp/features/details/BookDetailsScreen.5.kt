/*
 * Renders a tappable category description panel whose body text is hidden until tapped. A
 * remembered collapsed flag drives both the AnimatedVisibility around the text and the arrow
 * direction in the header row below it, and any tap on the panel flips that flag.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Collapsible description block, which shows a category line and an
 * "about" header with a toggle arrow.
 */
@Composable
private fun BookListDescriptionBlock(
    categoryType: String,
    categoryName: String,
    categoryText: String
) {
    // Starts true, so the text is hidden on first composition; remember keeps the flag across
    // recompositions but resets it if the block leaves composition.
    var collapsed by remember { mutableStateOf(true) }
    // The clickable sits on the whole Column, so a tap on either the revealed text or the header
    // row toggles the flag.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Theme.colors.backgroundDark)
            .clickable { collapsed = !collapsed },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Placed before the Row, so the expanding text appears above the header and pushes it
        // down.
        AnimatedVisibility(visible = !collapsed) {
            // ifBlank falls back to categoryName when categoryText is empty or whitespace, e.g. ""
            // with name "Mystery" shows "Mystery".
            Text(
                text = categoryText.ifBlank { categoryName },
                modifier = Modifier.padding(Theme.dimensions.paddingXSmall),
                color = Theme.colors.textWhite,
                style = Theme.typography.listRegular
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // categoryType is passed as the format argument of the about string resource.
            Text(
                text = stringResource(R.string.about, categoryType),
                color = Theme.colors.textWhite,
                style = Theme.typography.listRegular,
            )
            // The arrow points down while collapsed and up while expanded; a null
            // contentDescription lets accessibility services treat it as decorative.
            Icon(
                if (collapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                tint = Theme.colors.textWhite
            )
        }
    }
}
