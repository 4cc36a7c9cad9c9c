/*
 * Holds fixed Compose content for the promo offer screen as single, reusable lambda instances: a
 * back chevron icon, a profile icon, an uppercase offer badge and a call of PromoOfferUI with
 * sample success data. None of the lambdas captures outside state, so each instance is built once
 * when the object initialises and is shared by every caller that references it. Each block's
 * content reads theme values or resources only at composition time.
 */
package com.lanvedex.androidapp.features.promos

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.Theme
import java.util.Locale

// Shared composable lambda instances of the promo offer screen, keyed by their Compose group keys.
object `ComposableSingletons$PromoOfferScreenKt` {
    internal var `lambda-1`: (Composer, Int) -> Unit = composableLambdaInstance(
        190106459, false
    ) @Composable {
    } as (Composer, Int) -> Unit

    internal var `lambda-2`: (Composer, Int) -> Unit = composableLambdaInstance(
        719836446, false
    ) @Composable {
        // Both icons pass a null contentDescription, so accessibility services treat them as
        // decorative; tint forces white whatever colours the drawable holds.
        Icon(
            painter = painterResource(id = R.drawable.chevron_left_24),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = Color.White,
        )
        Unit
    } as (Composer, Int) -> Unit

    internal var `lambda-3`: (Composer, Int) -> Unit = composableLambdaInstance(
        -548892827, false
    ) @Composable {
        // With a bare Modifier and no size, this icon uses Icon's default sizing instead of the
        // 36dp given to the chevron.
        Icon(
            painter = painterResource(id = R.drawable.icon_profile),
            contentDescription = null,
            modifier = Modifier,
            tint = Color.White,
        )
        Unit
    } as (Composer, Int) -> Unit

    internal var `lambda-4`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1021373769, false
    ) @Composable {
        // Locale.ROOT keeps the uppercase text the same on every device language, avoiding
        // locale-specific casing rules such as the Turkish dotted I.
        Text(
            text = "Limited time offer!".uppercase(Locale.ROOT),
            modifier = Modifier.padding(
                horizontal = Theme.dimensions.paddingRegular,
                vertical = Theme.dimensions.paddingXXSmall
            ),
            color = Theme.colors.textBlueToWhite,
            style = Theme.typography.extraSmallBold
        )
        Unit
    } as (Composer, Int) -> Unit

    internal var `lambda-5`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1469930698, false
    ) @Composable {
        // The four empty callbacks make every action a no-op. A $ followed by a digit is not a
        // Kotlin string template, so "$14.95 (usd)" stays literal text.
        PromoOfferUI(
            PromoOfferUIState.Success(
                "",
                "1 Audiobook \n (and 1 bonus vip book at month)",
                "Reactivate your account to receive a special rate of #dollars off for the first three months, then at #dollars per month until cancelled.",
                "$14.95 (usd)",
                "$11.95 (usd)",
                false,
                ""
            ),
            {},
            {},
            {},
            {},
        )
        Unit
    } as (Composer, Int) -> Unit
}
