/*
 * Draws the content of one filter button inside a row: a 16 dp check-box icon, a small themed
 * spacer and the filter's label. A filter counts as selected when the selected filter's label
 * equals this filter's label, so a null selected filter leaves every button unselected. Selection
 * switches the icon to the checked drawable and turns both the icon tint and the text colour to
 * the inverse text colour. Colours, spacing and text style all come from the theme through the
 * same composer.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.base.model.BookGroupFilter

internal class EnterpriseFilterBlockButtonContent(
    private val selectedFilter: BookGroupFilter?,
    private val filter: BookGroupFilter
) : Function3<RowScope, Composer, Int, Unit> {

    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // When the change flags report no change and the composer allows skipping, the whole body
        // is skipped and the previous icon and text stay as they were.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Selection is compared by label, not by identity, so two distinct filters with the
            // same label both show as checked.
            val iconRes = if (selectedFilter?.label == filter.label) R.drawable.checked_box else R.drawable.selects_checkbox_white
            val painter: Painter = painterResource(iconRes, composer, 0)
            val iconModifier: Modifier = Modifier.size(16.dp)
            val iconTint: Color
            if (selectedFilter?.label == filter.label) {
                // Each branch of the colour choice sits in its own replaceable group with a
                // distinct key, so a change in selection swaps the group rather than reusing slots
                // from the other branch.
                composer.startReplaceableGroup(1371802174)
                iconTint = Theme.getColors(composer, 6).textInverse
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1371895205)
                iconTint = Theme.getColors(composer, 6).text
                composer.endReplaceableGroup()
            }

            Icon(painter, null, iconModifier, iconTint, composer, 440, 0)
            Spacer(Modifier.width(Theme.getDimensions(composer, 6).paddingXSmall), composer, 0)

            val label: String = filter.label
            val style: TextStyle = Theme.getTypography(composer, 6).heading6
            val textColor: Color
            if (selectedFilter?.label == filter.label) {
                composer.startReplaceableGroup(1372352734)
                textColor = Theme.getColors(composer, 6).textInverse
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(1372445765)
                textColor = Theme.getColors(composer, 6).text
                composer.endReplaceableGroup()
            }

            // The label uses the theme's heading6 style with the selection-dependent colour chosen
            // just above.
            Text(label, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, style, composer, 0, 3072, 57338)
        }
    }
}
