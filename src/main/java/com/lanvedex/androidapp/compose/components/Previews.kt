/*
 * Multi-preview annotations of the components: each shows a composable in the light and the dark
 * theme mode.
 */
package com.lanvedex.androidapp.compose.components

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemeModePreviews

@ThemeModePreviews
annotation class ThemePreviews

@ThemeModePreviews
annotation class DefaultPreviews

@ThemeModePreviews
annotation class ComposePreviews

@ThemeModePreviews
annotation class AudiobooksPreview

@ThemeModePreviews
annotation class WYDAPreview
