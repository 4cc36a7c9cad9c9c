/*
 * Draws the help center's top action bar with a back navigation icon, a title and a search button.
 * The bar and content colors are resolved once and passed into TopActionBar, so the title, nav
 * icon and search icon share one tint.
 */
package io.intercom.android.sdk.m5.helpcenter.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import io.intercom.android.sdk.R
import io.intercom.android.sdk.m5.components.TopActionBar
import io.intercom.android.sdk.ui.IntercomPreviews
import io.intercom.android.sdk.ui.common.StringProvider
import io.intercom.android.sdk.ui.theme.IntercomTheme
import io.intercom.android.sdk.utilities.generateTextColor

@Composable
internal fun HelpCenterTopBar(
    // null color will default to theme color
    topBarBackgroundColor: Color? = null,
    onBackClick: () -> Unit,
    onSearchClick: () -> Unit,
    navIcon: Int = R.drawable.intercom_back,
    title: StringProvider = StringProvider.StringRes(R.string.intercom_get_help)
) {
    val backgroundColor = topBarBackgroundColor ?: IntercomTheme.colors.header
    // With a custom background, the content color comes from generateTextColor on that same color
    // rather than the theme's onHeader. A custom bar is therefore never paired with the theme
    // foreground.
    val contentColor = topBarBackgroundColor?.let { it.generateTextColor() } ?: IntercomTheme.colors.onHeader
    TopActionBar(
        title = title.getText(),
        onNavIconPressed = onBackClick,
        navIconRes = navIcon,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        actions = {
            IconButton(onClick = onSearchClick) {
                // The tint is set explicitly to contentColor so the search icon matches the title
                // over either background.
                Icon(
                    imageVector = Icons.Default.Search,
                    tint = contentColor,
                    contentDescription = stringResource(id = R.string.intercom_search_help_articles)
                )
            }
        }
    )
}

/**
 * Passing null shows the theme header colors. IntercomTheme must wrap the bar because the color
 * fallback reads IntercomTheme.colors.
 */
@IntercomPreviews
@Composable
fun HelpCenterTopBarPreview() {
    IntercomTheme {
        HelpCenterTopBar(
            topBarBackgroundColor = null,
            onBackClick = { },
            title = StringProvider.StringRes(R.string.intercom_get_help),
            onSearchClick = { })
    }
}
