/*
 * Shows the customer service settings screen from a view model's state and turns the view model's
 * one-shot events into dialer and email intents. CustomerServiceScreen starts loading once, then
 * shows a loading, content or error screen based on the state. The content lists the support hours
 * and the active contact channels, and each channel can be tapped only while it is open. Taps are
 * sent to the view model, which replies with MakeCall or SendEmail events that the Context
 * extensions below carry out. Retry on the error screen runs the same initialization again.
 */
package com.lanvedex.androidapp.features.settings.customerservice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.ErrorScreen
import com.lanvedex.androidapp.compose.components.LoadingScreen
import com.lanvedex.androidapp.compose.components.SpacerMiniPlayer
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.compose.theme.Theme
import com.lanvedex.androidapp.core.event.EventEffect
import com.lanvedex.base.network.response.ContactMethodsModel
import com.lanvedex.log.Logger
import kotlinx.coroutines.flow.receiveAsFlow

@Composable
fun CustomerServiceScreen() {
    val viewModel = hiltViewModel<CustomerServiceViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on Unit, so loading starts once when the screen enters composition, not on every
    // recomposition; after that, only the error screen's retry calls onInitialize again.
    LaunchedEffect(Unit) { viewModel.onInitialize() }
    // receiveAsFlow consumes the event channel, so each call or email request is handled once
    // instead of being replayed the way state is.
    EventEffect(viewModel.event.receiveAsFlow()) { event ->
        when (event) {
            is CustomerServiceEvent.MakeCall -> context.makeCall(event.isPhoneAvailable, event.phoneNumber)
            is CustomerServiceEvent.SendEmail -> context.sendEmail(
                event.emailAddress,
                event.subject,
                event.body
            )
        }
    }

    // Copying the delegated state into a local val lets the when branches smart-cast it to each UI
    // state subtype.
    when (val uiState = state) {
        is CustomerServiceUIState.Loading -> LoadingScreen()
        is CustomerServiceUIState.Success -> CustomerServiceUI(
            appVersion = uiState.appVersion,
            contactMethods = uiState.contactMethods,
            onCallClicked = viewModel::onCallClicked,
            onChatClicked = viewModel::onChatClicked,
            onEmailClicked = viewModel::onEmailClicked
        )
        is CustomerServiceUIState.Error -> ErrorScreen(
            message = uiState.message,
            onRetry = viewModel::onInitialize
        )
    }
}

@Composable
private fun CustomerServiceUI(
    appVersion: String,
    contactMethods: ContactMethodsModel,
    onCallClicked: () -> Unit,
    onChatClicked: () -> Unit,
    onEmailClicked: () -> Unit
) {
    Column {
        // With weight(1f), the scrolling list takes whatever height is left, so the version footer
        // stays at the bottom even when the list is short.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The hours heading depends only on displayHours, so it can appear even when live chat
            // itself is not active.
            if (contactMethods.livechat.displayHours) {
                Spacer(Modifier.height(Theme.dimensions.paddingRegular))
                ProvideTextStyle(Theme.typography.heading4) {
                    Text(
                        text = stringResource(R.string.our_customer_service_hours_are_colon),
                        color = Theme.colors.text
                    )
                    Text(
                        text = contactMethods.livechat.hours,
                        color = Theme.colors.text
                    )
                }
            }

            Spacer(Modifier.height(Theme.dimensions.paddingLarge))

            // Whether a channel appears depends on active; open only sets whether its item is
            // enabled and how it looks, so an inactive channel is hidden and an active but closed
            // one shows greyed as offline.
            if (contactMethods.livechat.active) {
                CustomerServiceItem(
                    title = stringResource(R.string.live_chat),
                    isOnline = contactMethods.livechat.open,
                    painter = painterResource(R.drawable.livechat_icon_online),
                    onClick = onChatClicked,
                    modifier = Modifier.padding(bottom = Theme.dimensions.paddingXXLarge),
                )
            }

            if (contactMethods.phone.active) {
                CustomerServiceItem(
                    title = stringResource(R.string.toll_free),
                    isOnline = contactMethods.phone.open,
                    painter = painterResource(R.drawable.button_cs_call),
                    onClick = onCallClicked,
                    modifier = Modifier.padding(bottom = Theme.dimensions.paddingXXLarge),
                )
            }

            if (contactMethods.email.active) {
                CustomerServiceItem(
                    title = stringResource(R.string.e_mail),
                    isOnline = contactMethods.email.open,
                    painter = painterResource(R.drawable.button_cs_email),
                    onClick = onEmailClicked,
                    modifier = Modifier.padding(bottom = Theme.dimensions.paddingXXLarge),
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The app version is formatted into the version string resource's placeholder.
            Text(
                text = stringResource(R.string.version, appVersion),
                style = Theme.typography.labelMedium,
                color = Theme.colors.text,
                modifier = Modifier.padding(vertical = Theme.dimensions.paddingXSmall)
            )
            SpacerMiniPlayer()
        }
    }
}

/**
 * ACTION_DIAL opens the dialer with the number filled in but never places the call itself. When
 * isPhoneAvailable is false, the user sees a toast and no intent is sent.
 */
private fun Context.makeCall(isPhoneAvailable: Boolean, callNumber: String?) {
    if (isPhoneAvailable) {
        val dial = Intent(Intent.ACTION_DIAL)
        // Falls back to the default support number when none is given
        dial.data = if (callNumber != null) Uri.parse("tel:$callNumber")
        else Uri.parse(getString(R.string.support_phone_number_uri))
        // startActivity throws if no installed app handles the dial intent; the exception is only
        // logged, so the user sees nothing happen.
        try {
            startActivity(dial)
        } catch (e: Exception) {
            Logger.e(e)
        }
    } else {
        Toast.makeText(this, getString(R.string.error_no_outgoing_calls), Toast.LENGTH_LONG)
            .show()
    }
}

private fun Context.sendEmail(emailAddress: String, subject: String, body: String) {
    // The bare mailto: data with ACTION_SENDTO matches only email apps, and the recipient, subject
    // and body are passed as extras.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in a one-element
    // array.
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    intent.putExtra(Intent.EXTRA_TEXT, body)
    // The chooser lets the user pick a mail app each time; its title is a literal string, not a
    // resource.
    startActivity(Intent.createChooser(intent, "Send E-Mail"))
}

@Composable
private fun CustomerServiceItem(
    modifier: Modifier = Modifier,
    title: String,
    isOnline: Boolean,
    painter: Painter,
    contentDescription: String? = null,
    onClick: () -> Unit
) {
    // Tying enabled to isOnline makes an offline channel ignore taps while it stays visible.
    Column(
        modifier = modifier.clickable(
            enabled = isOnline,
            onClick = onClick
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(Theme.dimensions.paddingXSmall))

        // No caller passes contentDescription, so it stays null and accessibility services treat
        // the icon as decorative.
        Image(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.height(Theme.dimensions.paddingXXXLarge),
            colorFilter = if (!isOnline) ColorFilter.tint(Theme.colors.textGrey) else null,
        )

        Spacer(Modifier.height(Theme.dimensions.paddingXSmall))

        Text(
            text = title,
            style = Theme.typography.heading6,
            color = Theme.colors.textGrey
        )

        // The status label and its colour switch together: primary colour with "online", grey with
        // "offline".
        Text(
            text = stringResource(if (isOnline) R.string.online else R.string.offline),
            style = Theme.typography.heading7,
            color = if (isOnline) Theme.colors.primary else Theme.colors.textGrey
        )
    }
}

@Preview
@Composable
private fun CustomerServiceUIPreview() {
    AudiobooksAppTheme {}
}
