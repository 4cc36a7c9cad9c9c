/*
 * Draws a square share button whose fill colour, icon tint and clickability all follow one
 * isActive flag. The composable first picks colours from Theme.colors, then builds a 40dp rounded
 * box with a clickable modifier that is enabled only while isActive is true, so onClick cannot
 * fire on an inactive button. A private preview renders the active state inside the app theme.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Кнопка "Поделиться" (Material Design Share icon)
 *
 * @param isActive Активна ли кнопка
 * @param onClick Обработчик клика (только если isActive = true)
 * @param modifier Modifier
 */
@Composable
fun ShareButton(
    isActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Цвета зависят от состояния
    val backgroundColor = if (isActive) {
        Theme.colors.blue  // активное состояние
    } else {
        Theme.colors.backgroundInactiveButton  // неактивное состояние
    }

    // MutableInteractionSource для управления ripple
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here: size fixes the box at 40dp before clip rounds it, so the
    // background fill and the ripple drawn by clickable both come after the clip and stay inside
    // the 5dp corners. Dp.Unspecified leaves the ripple radius to the default, and the ripple uses
    // the theme background colour over the blue fill.
    Box(
        modifier = modifier
            .size(40.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = Dp.Unspecified,
                    color = Theme.colors.background
                ),
                enabled = isActive,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // The description comes from string resources, so accessibility services announce the
        // button in the device language.
        Icon(
            imageVector = Icons.Default.Share,
            contentDescription = stringResource(R.string.image_desc_share_button),
            tint = if (isActive) {
                Theme.colors.textWhite  // textWhite - когда активна
            } else {
                Theme.colors.inputField  // inputField - когда неактивна
            }
        )
    }
}

// Preview для Android Studio
@Preview
@Composable
private fun ShareButtonPreview() {
    // The preview is wrapped in the app theme so the Theme.colors lookups inside ShareButton have
    // a theme around them.
    AudiobooksAppTheme {
        Box(modifier = Modifier.padding(16.dp)) {
            // Only the active state is previewed, with an empty click handler.
            ShareButton(
                isActive = true,
                onClick = {}
            )
        }
    }
}
