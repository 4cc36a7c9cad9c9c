/*
 * Draws a customer-service help block with a heading, a row of up to three contact options (each
 * an icon over a label), and terms and privacy text below. The public composable uses the show
 * flags to decide which options appear, and the call and chat enabled flags to decide whether
 * those two accept taps. It passes each option to the private HelpIconAndText helper. A tap
 * reports the chosen option through onIconClick as a CustomerServiceSelection value, and the block
 * keeps no state of its own.
 */
package com.lanvedex.androidapp.features.auth.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.AudiobooksTOSText
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
fun CustomerServiceBlock(
    onIconClick: (selection: CustomerServiceSelection) -> Unit,
    showCall: Boolean,
    showChat: Boolean,
    showEmail: Boolean,
    callEnabled: Boolean,
    chatEnabled: Boolean,
    termsOfUseLink: String,
    privacyPolicyLink: String,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.need_help_have_questions),
            style = Theme.typography.listBold
        )
        // IntrinsicSize.Max sizes the row to its tallest child, so all options share one row
        // height even when their labels differ in height, and the options align to the top.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Max)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(Theme.dimensions.paddingLarge),
            verticalAlignment = Alignment.Top,
        ) {
            if (showCall) {
                // A disabled call option passes grey, which HelpIconAndText uses as both the icon
                // tint and the label color. An enabled one passes null, so the image keeps its own
                // colors.
                HelpIconAndText(
                    painter = painterResource(id = R.drawable.button_cs_call),
                    text = stringResource(id = R.string.toll_free),
                    clickable = callEnabled,
                    color = if (!callEnabled) Theme.colors.textGrey else null,
                    onClick = { onIconClick(CustomerServiceSelection.Call) },
                )
            }
            // Chat follows the same rule as call: it is hidden when showChat is false, and greyed
            // and not tappable when chatEnabled is false.
            if (showChat) {
                HelpIconAndText(
                    painter = painterResource(id = R.drawable.livechat_icon_online),
                    text = stringResource(id = R.string.live_chat),
                    clickable = chatEnabled,
                    color = if (!chatEnabled) Theme.colors.textGrey else null,
                    onClick = { onIconClick(CustomerServiceSelection.Chat) },
                )
            }
            // Email has no enabled flag, so whenever it is shown it is clickable and uses default
            // colors.
            if (showEmail) {
                HelpIconAndText(
                    painter = painterResource(id = R.drawable.button_cs_email),
                    text = stringResource(id = R.string.e_mail),
                    clickable = true,
                    color = null,
                    onClick = { onIconClick(CustomerServiceSelection.Email) },
                )
            }
        }
        // A spacer with only top padding leaves a 16dp gap above the legal text.
        Spacer(modifier = Modifier.padding(top = 16.dp))
        AudiobooksTOSText(
            termsOfUseLink = termsOfUseLink,
            privacyPolicyLink = privacyPolicyLink
        )
    }
}

@Composable
private fun HelpIconAndText(
    painter: Painter,
    text: String,
    clickable: Boolean,
    color: Color?,
    onClick: () -> Unit,
) {
    // With clickable false, no click handler is attached, so onClick is never invoked and taps on
    // the option do nothing.
    val modifier =
        if (clickable) Modifier.then(Modifier.clickable(onClick = onClick))
        else Modifier

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With contentDescription null, accessibility services skip the icon and read only the
        // label text below it.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .height(40.dp),
            colorFilter = color?.let { ColorFilter.tint(it) },
        )
        // With no color given, Color.Unspecified lets the text take its color from the labelMedium
        // style or the surrounding content.
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = text,
            color = color ?: Color.Unspecified,
            style = Theme.typography.labelMedium,
        )
    }
}

/**
 * Previews the block with all three options shown and enabled.
 */
@Preview
@Composable
fun CustomerServiceBlockPreview() {
    AudiobooksAppTheme {
        CustomerServiceBlock(
            onIconClick = {},
            showCall = true,
            showChat = true,
            showEmail = true,
            callEnabled = true,
            chatEnabled = true,
            termsOfUseLink = "https://www.storefront.example/terms-of-use",
            privacyPolicyLink = "https://www.storefront.example/privacy-policy",
        )
    }
}
