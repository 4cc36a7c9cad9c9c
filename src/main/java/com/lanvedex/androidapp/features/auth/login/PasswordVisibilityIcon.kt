/*
 * Composable wrapper that draws a drawable resource id as a Material 3 icon with the given
 * accessibility text.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource

internal class PasswordVisibilityIcon(private val icon: Int, private val description: String) {
    @Composable
    operator fun invoke() {
        // The icon has no tint override; alpha 0.5 draws it at half opacity so it looks muted
        // beside the field text.
        Icon(
            painter = painterResource(icon),
            contentDescription = description,
            modifier = Modifier.alpha(0.5f)
        )
    }

}
