/*
 * Shows a subscription status block in the settings screen for when that status is unavailable: a
 * group title, a grey error message, a faint divider, then a logout row. The block holds no state
 * and leaves logout behaviour to the caller's callback.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme

@Composable
private fun SubscriptionStatusErrorBlock(
    logout: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_subsciption_status))
        Text(
            stringResource(R.string.something_went_wrong_subscription_status),
            modifier = Modifier.padding(Theme.dimensions.paddingRegular),
            color = Theme.colors.textGrey,
            style = Theme.typography.bold
        )
        // Alpha 0.2f draws the divider at 20% opacity, separating the error text from the logout
        // row.
        HorizontalDivider(modifier = Modifier.alpha(0.2f))
        // Each tap on the button inside mRightSideContent calls logout directly, with nothing in
        // between.
        SettingsItem(
            title = stringResource(R.string.logout), mRightSideContent = {
                TextButton(
                    onClick = logout
                ) {
                    // Purple bold text marks the label as an action, unlike the grey error message
                    // above.
                    Text(
                        stringResource(R.string.logout), style = Theme.typography.bold, color = Theme.colors.textPurple
                    )
                }
            })
    }
}
