package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalTypography

// Content of the "forget me" button
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.forget_me),
        style = LocalTypography.current.heading6
    )
}

// Screen with no-op callbacks
internal val lambda2: @Composable () -> Unit = {
    DataAndPrivacyScreen({}, {}, {})
}
