/*
 * Draws the visibility icon from a drawable resource id at half opacity, with an accessibility
 * description.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource

@Composable
internal fun PasswordVisibilityIcon(icon: Int, description: String) {
    Icon(
        painter = painterResource(icon),
        contentDescription = description,
        modifier = Modifier.alpha(.5f),
    )
}
