/*
 * Builds the login provider list shown inside an animated visibility transition: a heading, an
 * optional email option, a Google option and an optional Amazon option, each separated by a
 * regular-padding spacer. The layout reads two shared Compose states, so when the caller flips
 * useSplitLayout, the heading and the email option recompose. Tapping email writes true into
 * showLoginBlock, while the Google and Amazon taps go straight to the caller's callbacks.
 */
package com.lanvedex.androidapp.features.auth.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.auth.components.LoginProviderItem

/**
 * Both MutableState parameters are held by reference, so the caller and this class share the same
 * state objects. showAmazonLogin is a plain Boolean fixed for the life of the instance.
 */
class LoginAnimatedContent(
    private val showLoginBlock: MutableState<Boolean>,
    private val onGoogleLogin: () -> Unit,
    private val showAmazonLogin: Boolean,
    private val onAmazonLogin: () -> Unit,
    private val useSplitLayout: MutableState<Boolean>
) {
    @Composable
    fun AnimatedVisibilityScope.Render() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // With the split layout off, the heading reads "or" followed by "with" with an
                // extra-small gap between them. With it on, only "with" is shown.
                if (!useSplitLayout.value) {
                    Text(
                        stringResource(R.string.login_or),
                        color = Theme.colors.text,
                        style = Theme.typography.heading4
                    )
                    Spacer(Modifier.width(Theme.dimensions.paddingXSmall))
                }
                Text(
                    stringResource(R.string.login_with),
                    color = Theme.colors.text,
                    style = Theme.typography.heading4
                )
            }

            // The email option exists only in the split layout. Its click sets shared state
            // instead of calling a callback, and remember keyed on showLoginBlock keeps the same
            // lambda across recompositions unless a different state object is passed in.
            if (useSplitLayout.value) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                LoginProviderItem(
                    painterResource(R.drawable.email_signin_icon),
                    Theme.colors.primary,
                    stringResource(R.string.login_email),
                    stringResource(R.string.image_desc_email_icon),
                    onClick = remember(showLoginBlock) { { showLoginBlock.value = true } }
                )
            }

            Spacer(Modifier.height(Theme.dimensions.paddingRegular))
            // The Google option is always shown. Its colour comes from the
            // com.lanvedex.androidapp R class, not the imported app R.
            LoginProviderItem(
                painterResource(R.drawable.google_signn_icon),
                colorResource(com.lanvedex.androidapp.R.color.google),
                stringResource(R.string.login_with_google),
                stringResource(R.string.image_desc_google_icon),
                onClick = onGoogleLogin
            )
            // Changing whether Amazon appears requires a new instance, because this flag is not
            // observable state.
            if (showAmazonLogin) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                LoginProviderItem(
                    painterResource(R.drawable.amazon_signin_icon),
                    colorResource(com.lanvedex.androidapp.R.color.amazon),
                    stringResource(R.string.login_with_amazon),
                    stringResource(R.string.image_desc_amazon_icon),
                    onClick = onAmazonLogin
                )
            }
        }
    }
}
