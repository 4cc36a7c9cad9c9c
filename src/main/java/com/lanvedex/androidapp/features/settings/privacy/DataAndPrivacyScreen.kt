/*
 * Renders a scrollable data-and-privacy settings page with Jetpack Compose: a title, two
 * explanatory paragraphs, an underlined privacy-policy link, a styled note, a forget-me button and
 * a customer-service entry. The screen holds no state of its own. Each of the three tappable
 * elements calls one of the lambdas its caller passes in, so navigation and the forget-me action
 * are handled outside. Text comes from string resources, and colors and type styles come from
 * Theme. A preview shows the screen inside the app theme with no-op callbacks.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme

/**
 * Each lambda belongs to one tappable element: the policy link, the forget-me button or the
 * customer-service row. Each is called on click with no arguments and no confirmation step.
 */
@Composable
fun DataAndPrivacyScreen(
    openPrivacyPolicy: () -> Unit,
    gotoCustomerService: () -> Unit,
    onForgetMeClick: () -> Unit
) {
    // Padding comes before verticalScroll, so the 37 dp inset stays fixed around the viewport
    // while the content scrolls inside it. Swapping the order would make the inset scroll away
    // with the content.
    Column(
        modifier = Modifier.fillMaxSize().padding(37.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.settings_data_and_privacy_title),
            style = Theme.typography.heading4,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.settings_data_and_privacy_message_one),
            style = Theme.typography.bold,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Only the label is clickable, not the full-width Row, so the tap target is as wide as
            // the link text.
            Text(
                text = stringResource(R.string.settings_privacy_policy_link),
                modifier = Modifier.clickable(onClick = openPrivacyPolicy),
                style = Theme.typography.heading6.copy(textDecoration = TextDecoration.Underline),
                color = Theme.colors.primary,
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.settings_data_and_privacy_message_two),
            style = Theme.typography.bold,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Two spans in one annotated string let the note title and body wrap as one paragraph.
        // toSpanStyle keeps only character-level attributes, so paragraph settings such as line
        // height come from the enclosing Text.
        val str = buildAnnotatedString {
            withStyle(style = Theme.typography.heading8.toSpanStyle()) {
                append(stringResource(R.string.settings_data_and_privacy_note_title))
            }
            // Spans are appended as they are, so this space is the only separator between title
            // and body.
            append(" ")
            withStyle(
                style = Theme.typography.bold.toSpanStyle()
            ) {
                append(stringResource(R.string.settings_data_and_privacy_note_body))
            }

        }
        Text(
            text = str,
            color = Theme.colors.text
        )
        Spacer(modifier = Modifier.height(40.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // RectangleShape replaces Material3's default rounded button shape. Only the container
            // color is overridden, so the label color stays ButtonDefaults' default.
            Button(
                onClick = onForgetMeClick,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Theme.colors.primary
                )
            ) {
                // Here the font weight, size and line height are set inline instead of taken from
                // Theme.typography. For example, a 19.5 sp line height is 1.5 times the 13 sp font
                // size.
                Text(
                    text = stringResource(R.string.settings_data_and_privacy_forget_me),
                    fontWeight = FontWeight.W600,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.5.sp
                )
            }
        }
        Spacer(modifier = Modifier.height(50.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This inner Row wraps its content and takes the click, so the icon, the 14 dp gap and
            // the label form one tap target. The outer full-width Row centers it.
            Row(
                modifier = Modifier.clickable(onClick = gotoCustomerService),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The content description reuses the label's string resource, so accessibility
                // services announce the same text for the icon as for the label beside it.
                Icon(
                    painter = painterResource(R.drawable.icon_customer_service),
                    contentDescription = stringResource(id = R.string.customer_service),
                    tint = Theme.colors.text

                )
                Spacer(modifier = Modifier.width(14.dp))
                Text(
                    text = stringResource(R.string.customer_service),
                    style = Theme.typography.heading6,
                    color = Theme.colors.text
                )
            }
        }
        SpacerMiniPlayer()
    }
}

/**
 * showSystemUi draws the preview inside a device frame with system bars.
 */
@Preview(showSystemUi = true)
@Composable
private fun DataAndPrivacyPreview(){
    AudiobooksAppTheme() {
        DataAndPrivacyScreen({}, {}, {})
    }
}
