/*
 * Renders the column of alternative sign-in choices under a heading, each as a LoginProviderItem
 * with its own icon, tint, label and click action. Two shared MutableState flags steer it.
 * useSplitLayout is only read here, and it decides the heading wording and whether an email choice
 * appears. showLoginBlock is only written, set true when that email choice is tapped, so a caller
 * holding the same state can react. Google always appears and Amazon appears only when
 * showAmazonLogin is true; reading the flags' values during composition means a change to either
 * one recomposes this content.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanvedex.androidapp.features.auth.components.LoginProviderItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.LocalDimensions
import com.lanvedex.androidapp.compose.theme.LocalTypography

@Composable
internal fun AnimatedLoginContent(
    scope: AnimatedVisibilityScope,
    showLoginBlock: MutableState<Boolean>,
    onGoogleLogin: () -> Unit,
    showAmazonLogin: Boolean,
    onAmazonLogin: () -> Unit,
    useSplitLayout: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val dimensions = LocalDimensions.current
        val typography = LocalTypography.current
        Spacer(modifier = Modifier.height(dimensions.paddingRegular))

        // =======  Alternate method item ========
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // When split layout is off, the heading shows the or-text, a small gap, then the
            // with-text; when it is on, only the with-text is shown.
            if (!useSplitLayout.value) {
                Text(
                    text = stringResource(R.string.login_or),
                    style = typography.heading4
                )
                Spacer(modifier = Modifier.width(dimensions.paddingXSmall))
            }
            Text(
                text = stringResource(R.string.login_with),
                style = typography.heading4
            )
        }
        // The email choice exists only in split layout, and its action sets the shared
        // showLoginBlock flag instead of calling a callback, so whoever observes that state
        // responds.
        if (useSplitLayout.value) {
            // =======  Email login item ========
            Spacer(modifier = Modifier.height(dimensions.paddingRegular))
            LoginProviderItem(
                painter = painterResource(R.drawable.email_signin_icon),
                textColor = MaterialTheme.colorScheme.primary,
                providerName = stringResource(R.string.login_email),
                contentDescription = stringResource(R.string.image_desc_email_icon),
                onClick = { showLoginBlock.value = true }
            )
        }

        // =======  Google login item ========
        Spacer(modifier = Modifier.height(dimensions.paddingRegular))
        LoginProviderItem(
            painter = painterResource(R.drawable.google_signn_icon),
            textColor = colorResource(com.lanvedex.androidapp.R.color.google),
            providerName = stringResource(R.string.login_with_google),
            contentDescription = stringResource(R.string.image_desc_google_icon),
            onClick = onGoogleLogin
        )

        // Each item brings its own leading spacer, so when Amazon is hidden no extra gap is left
        // behind.
        if (showAmazonLogin) {
            // ======= Amazon login item ========
            Spacer(modifier = Modifier.height(dimensions.paddingRegular))
            LoginProviderItem(
                painter = painterResource(R.drawable.amazon_signin_icon),
                textColor = colorResource(com.lanvedex.androidapp.R.color.amazon),
                providerName = stringResource(R.string.login_with_amazon),
                contentDescription = stringResource(R.string.image_desc_amazon_icon),
                onClick = onAmazonLogin
            )
        }
    }
}
