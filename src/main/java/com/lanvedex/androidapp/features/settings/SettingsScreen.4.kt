/*
 * Builds the subscription status section of the settings screen as a column of rows separated by
 * faint dividers. Rows are chosen from the caller's flags and the member tier parsed from the
 * subscription info. Every user action leaves through the callbacks, and the only state kept here
 * is the remembered tier.
 */
package com.lanvedex.androidapp.features.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.model.MemberTier
import com.lanvedex.base.model.SettingOption
import com.lanvedex.base.model.SubscriptionInfo

@Composable
private fun SubscriptionStatusBlock(
    customerId: String,
    isInstacreditEnabled: Boolean,
    isEnterpriseAccount: Boolean,
    isCreditUser: Boolean,
    showInstacredit: Boolean,
    canOfferTierChange: Boolean,
    signUpButtonResId: Int?,
    subscriptionInfo: SubscriptionInfo,
    onSettingChanged: (SettingOption, Boolean) -> Unit,
    onLogout: () -> Unit,
    onSignUpButtonClick: () -> Unit,
    onTierChangeClick: () -> Unit,
) {
    // The tier is resolved once for the lifetime of this composition
    val currentTier = remember { MemberTier.fromString(subscriptionInfo.selectsType) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The account status row shows a filled sign-up button only when signUpButtonResId is
        // non-null, and passes that id to the button content. A null displayStatus shows as empty
        // text.
        SettingsGroupTitle(title = stringResource(R.string.activity_settings_subsciption_status))
        SettingsItem(
            title = stringResource(R.string.account_status) ,
            customButton = {
                signUpButtonResId?.let {
                    Button(
                        modifier = Modifier,
                        onClick = onSignUpButtonClick,
                        shape = RoundedCornerShape(5.dp),
                    ) {
                        SignUpButtonContent(it)
                    }
                }
            },
            textValue = subscriptionInfo.displayStatus ?: ""
        )
        // The tier row needs both a parsed tier other than None and the caller's permission to
        // offer a change. Its title is formatted with the enum constant's name, so a Club tier
        // puts "Club" into the tier_member string.
        if (currentTier != MemberTier.None && canOfferTierChange) {
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(R.string.tier_member, currentTier.name),
                customButton = {
                    Button(
                        modifier = Modifier,
                        onClick = onTierChangeClick,
                        shape = RoundedCornerShape(5.dp),
                    ) {
                        TierChangeButtonContent()
                    }
                }
            )
        }
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        SettingsItem(
            title = stringResource(R.string.activity_settings_id),
            textValue= customerId
        )
        // Credit rows appear only for credit users who are not on the Club tier. For example, a
        // credit user on a non-Club tier with a null numCredits sees "0", and a null
        // nextBillingDate shows as empty text.
        if (isCreditUser && currentTier != MemberTier.Club) {
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(
                    if (isEnterpriseAccount) {
                        R.string.activity_settings_book_available
                    } else {
                        R.string.activity_settings_credits_available
                    }
                ),
                textValue = (subscriptionInfo.numCredits ?: 0).toString()
            )
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
            SettingsItem(
                title = stringResource(R.string.activity_settings_next_credit),
                textValue = subscriptionInfo.nextBillingDate ?: ""
            )
        }
        // This divider is drawn in every case and separates the rows above from the instacredit
        // toggle or from logout.
        HorizontalDivider(
            modifier = Modifier.alpha(0.2f)
        )
        if (showInstacredit && currentTier != MemberTier.Club) {
            val instacreditOption = stringResource(R.string.settings_instacredit_option)
            // The callback is remembered with onSettingChanged as its key, so the wrapping lambda
            // is rebuilt only when the caller passes a different callback. The toggle always
            // reports SettingOption.InstaCredit together with the new checked value.
            SettingsItem(
                title = stringResource(R.string.instacredit),
                dropDownOption = instacreditOption,
                checked = isInstacreditEnabled,
                onCheckedChange = remember(onSettingChanged) { { checked -> onSettingChanged(SettingOption.InstaCredit, checked) }}
            )
            HorizontalDivider(
                modifier = Modifier.alpha(0.2f)
            )
        }
        // Logout is always the last row. It uses a text button rather than the filled buttons used
        // above.
        SettingsItem(
            title = stringResource(R.string.logout),
            customButton = {
                TextButton(
                    modifier = Modifier,
                    onClick = onLogout
                ) {
                    LogoutButtonContent()
                }
            }
        )
    }
}
