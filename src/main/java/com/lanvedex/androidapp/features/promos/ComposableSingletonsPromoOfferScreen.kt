/*
 * Holds three prebuilt composable lambdas for the promo offer screen: an empty one, an upper-cased
 * "limited time offer" label styled from the app theme, and a full PromoOfferUI rendered from a
 * fixed Success state with sample texts and prices and no-op callbacks.
 */
package com.lanvedex.androidapp.features.promos

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.theme.Theme
import java.util.Locale

internal val lambda1: @Composable () -> Unit = {}

/**
 * Locale.ROOT keeps the upper-casing independent of the device language, so locale-specific case
 * rules such as the Turkish dotted i cannot change the label.
 */
internal val lambda2: @Composable () -> Unit = {
    Text(
        text = "Limited time offer!".uppercase(Locale.ROOT),
        modifier = Modifier.padding(horizontal = Theme.dimensions.paddingRegular, vertical = Theme.dimensions.paddingXXSmall),
        color = Theme.colors.textBlueToWhite,
        style = Theme.typography.extraSmallBold
    )
}

/**
 * The sample state sets isPurchasable to false, and the embedded "\n" splits the offer name onto
 * two lines. Every click callback does nothing, so this lambda only displays the layout.
 */
internal val lambda3: @Composable () -> Unit = {
    PromoOfferUI(
        uiState = PromoOfferUIState.Success(
            promoName = "",
            offerName = "1 Audiobook \n (and 1 bonus vip book at month)",
            offerDetails = "Reactivate your account to receive a special rate of #dollars off for the first three months, " +
                    "then at #dollars per month until cancelled.",
            originalPriceText = "$14.95 (usd)",
            promoPriceText = "$11.95 (usd)",
            isPurchasable = false,
            buyPromoOrLearnMoreText = "Purchase Now",
            promoId = ""
        ),
        onBackClick = {},
        onMyAccountClick = {},
        onBuyClick = {},
        onLearnMoreClick = {},
    )
}
