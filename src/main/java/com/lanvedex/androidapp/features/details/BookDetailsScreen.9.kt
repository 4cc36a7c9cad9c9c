/*
 * Draws one stateless pre-order button inside a full-width row that centers it. The caller
 * supplies isPreOrdered and the click handler. The button's content depends only on isPreOrdered,
 * so it changes only when the caller recomposes with a new value. Clicks go straight to onClick
 * with no handling here.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

// Pre-order button: shows a "view pre-orders" label when already pre-ordered,
// otherwise a credit-use label with an icon.
@Composable
private fun PreOrderBlock(
    isPreOrdered: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied only to this row, not to the button. Filling the width is
    // what lets Arrangement.Center center the button.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // The large horizontal padding keeps the button away from the row edges. The explicit
        // contentPadding replaces Material's default button padding, which makes the button more
        // compact.
        Button(
            modifier = Modifier
                .padding(horizontal = Theme.dimensions.paddingLarge, vertical = 0.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Theme.colors.blue),
            contentPadding = PaddingValues(
                horizontal = Theme.dimensions.paddingSmall,
                vertical = Theme.dimensions.paddingXSmall
            ),
            onClick = onClick,
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = Theme.dimensions.paddingXSmall),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Both branches use white heading6 text, so a styling change must be made in both
                // places.
                if (isPreOrdered) {
                    Text(
                        text = stringResource(R.string.preorder_view_preorders),
                        color = Theme.colors.textWhite,
                        style = Theme.typography.heading6,
                    )
                } else {
                    // A null contentDescription makes the icon decorative, because the text beside
                    // it carries the meaning. The tint recolors the drawable to the text color,
                    // and the end padding separates it from the label.
                    Image(
                        painter = painterResource(R.drawable.ic_pre_order),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = Theme.dimensions.paddingXSmall)
                            .size(16.dp),
                        colorFilter = ColorFilter.tint(Theme.colors.textWhite)
                    )
                    Text(
                        text = stringResource(R.string.preorder_use_credit_button),
                        color = Theme.colors.textWhite,
                        style = Theme.typography.heading6,
                    )
                }
            }
        }
    }
}
