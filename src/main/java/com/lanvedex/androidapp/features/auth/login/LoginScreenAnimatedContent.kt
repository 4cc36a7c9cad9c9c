/*
 * Renders the login screen's column of sign-in buttons, as an extension on AnimatedVisibilityScope
 * so it is called inside an AnimatedVisibility block. Two MutableState flags drive it:
 * useSplitLayout picks the heading form and whether an email button appears, and that email button
 * sets showLoginBlock to true for the caller to observe. The Google button is always shown, and
 * the Amazon button is shown only when showAmazonLogin is true.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.features.auth.components.LoginProviderItem

// Login provider buttons shown inside the login screen's AnimatedVisibility block.
@Suppress("LongParameterList")
@Composable
internal fun AnimatedVisibilityScope.LoginScreenAnimatedContent(
    showLoginBlock: MutableState<Boolean>,
    onGoogleLogin: () -> Unit,
    showAmazonLogin: Boolean,
    onAmazonLogin: () -> Unit,
    useSplitLayout: MutableState<Boolean>,
) {
  Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
      // Outside the split layout, the heading puts the login_or text and an extra-small gap before
      // login_with; the split layout shows login_with alone.
      if (!useSplitLayout.value) {
        Text(text = stringResource(R.string.login_or), color = Theme.colors.text, style = Theme.typography.heading4)
        Spacer(modifier = Modifier.width(Theme.dimensions.paddingXSmall))
      }
      Text(text = stringResource(R.string.login_with), color = Theme.colors.text, style = Theme.typography.heading4)
    }
    // The email button runs no callback and only writes showLoginBlock, so any result of tapping
    // it depends on whoever reads that state.
    if (useSplitLayout.value) {
      Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
      LoginProviderItem(
          imageResource = painterResource(R.drawable.email_signin_icon),
          color = Theme.colors.primary,
          descriptionId = stringResource(R.string.login_email),
          imageDesc = stringResource(R.string.image_desc_email_icon),
          onLogin = { showLoginBlock.value = true },
      )
    }
    Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
    // Colors come from com.lanvedex.androidapp.R, not the imported app.R used for strings and
    // drawables.
    LoginProviderItem(
        imageResource = painterResource(R.drawable.google_signn_icon),
        color = colorResource(id = com.lanvedex.androidapp.R.color.google),
        descriptionId = stringResource(R.string.login_with_google),
        imageDesc = stringResource(R.string.image_desc_google_icon),
        onLogin = onGoogleLogin,
    )
    // Spacer and button sit together under the flag, so a false value leaves no trailing gap after
    // Google.
    if (showAmazonLogin) {
      Spacer(modifier = Modifier.height(Theme.dimensions.paddingRegular))
      LoginProviderItem(
          imageResource = painterResource(R.drawable.amazon_signin_icon),
          color = colorResource(id = com.lanvedex.androidapp.R.color.amazon),
          descriptionId = stringResource(R.string.login_with_amazon),
          imageDesc = stringResource(R.string.image_desc_amazon_icon),
          onLogin = onAmazonLogin,
      )
    }
  }
}
