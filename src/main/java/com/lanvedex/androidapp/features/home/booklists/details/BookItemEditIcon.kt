/*
 * Draws a small drag-handle icon, vertically centered in the card's row, only while edit mode is
 * on.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R

/**
 * Reorder grab bar shown on a book card while the list is in edit mode.
 */
@Composable
internal fun RowScope.BookItemEditIcon(
    isInEditMode: Boolean
) {
    // With the flag false nothing is emitted, so the row reserves no space for the icon.
    if (isInEditMode) {
        // The two paddings stack to 16 dp at the end and 8 dp elsewhere around the 16 dp icon; a
        // null description leaves it unannounced by accessibility services.
        Icon(
            painter = painterResource(id = R.drawable.reorder_grab_bar_blue),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .padding(8.dp)
                .size(16.dp)
                .align(Alignment.CenterVertically)
        )
    }
}
