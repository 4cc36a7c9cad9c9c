/*
 * Builds a centered Material 3 top app bar with a fixed height, an optional back arrow and a row
 * of action buttons. The caller passes a title composable, a nullable back callback, a list of
 * TopAppBarAction values and a TopAppBarColor. The color value picks the bar's container color,
 * and a null back callback hides the navigation icon. Settings, Profile and LogIn actions each map
 * to one private button composable. A logo title composable and a preview are also defined here.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBarABC(
    title: @Composable () -> Unit = {},
    onBackPressed: (() -> Unit)? = null,
    actions: List<TopAppBarAction> = emptyList(),
    color: TopAppBarColor = TopAppBarColor.Primary,
) {
    // Only the container color changes between the two cases; every other bar color comes from
    // TopAppBarDefaults.
    val colors = when (color) {
        TopAppBarColor.Primary -> TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Theme.colors.primaryNew,
        )

        TopAppBarColor.Transparent -> TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
        )
    }

    // The 56.dp height fixes the bar's height, and the fillMaxHeight rows in both slots use it to
    // center their contents vertically.
    CenterAlignedTopAppBar(
        title = title,
        modifier = Modifier.height(56.dp),
        navigationIcon = {
            if (onBackPressed != null) {
                // This Row is composed only when onBackPressed is non-null; with the default null,
                // the navigation slot stays empty and no back arrow is shown.
                Row(
                    modifier = Modifier.fillMaxHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = { onBackPressed() }
                    ) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
                    }
                }
            }
        },
        actions = {
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Buttons appear in list order. An empty list leaves the Row empty, and a repeated
                // action shows its button twice.
                actions.forEach { action ->
                    when (action) {
                        is TopAppBarAction.Settings -> SettingsIconButton(onClick = { action.onClick() })

                        is TopAppBarAction.Profile -> ProfileIconButton(onClick = { action.onClick() })

                        is TopAppBarAction.LogIn -> LoginButton(onClick = { action.onClick() })
                    }
                }
            }
        },
        colors = colors
    )
}

/**
 * Shows the white logo as a title, for example passed as TopAppBarABC(title = {
 * TopAppBarABCTitle() }). It is internal, so only this module can use it.
 */
@Composable
internal fun TopAppBarABCTitle() {
    Row(
        modifier = Modifier.fillMaxHeight(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo_large_white),
            contentDescription = null,
            modifier = Modifier.height(24.dp)
        )
    }
}

/**
 * The settings icon uses the theme's iconInverseNew tint rather than the IconButton's default
 * content color.
 */
@Composable
private fun SettingsIconButton(onClick: () -> Unit) {
    IconButton(
        onClick = onClick
    ) {
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = null,
            tint = Theme.colors.iconInverseNew,
        )
    }
}


/**
 * Color.Unspecified makes Icon skip tinting, so the profile drawable keeps its own colors.
 */
@Composable
private fun ProfileIconButton(onClick: () -> Unit) {
    IconButton(
        onClick = onClick
    ) {
        Icon(
            painter = painterResource(id = R.drawable.profile),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}

/**
 * Unlike the two icon actions, login is a text button whose label comes from a string resource and
 * uses the theme's onPrimaryNew color.
 */
@Composable
private fun LoginButton(onClick: () -> Unit) {
    TextButton(
        onClick = onClick
    ) {
        Text(
            text = stringResource(id = R.string.activity_main_top_app_bar_login),
            color = Theme.colors.onPrimaryNew,
        )
    }
}

/**
 * Previews the default Primary bar with the logo title and one Settings action whose click does
 * nothing.
 */
@ThemePreviews
@Composable
private fun TopAppBarABCPreview() {
    AudiobooksAppTheme {
        TopAppBarABC(title = { TopAppBarABCTitle() }, actions = listOf(TopAppBarAction.Settings(onClick = {})))
    }
}
