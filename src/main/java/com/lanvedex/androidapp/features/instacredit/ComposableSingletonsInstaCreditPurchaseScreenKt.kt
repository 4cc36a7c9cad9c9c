/*
 * Holds shared composable lambdas for the insta credit purchase screen: image bodies for the
 * success and error drawables, each bounded between 150 and 200 dp per side, and a sample purchase
 * UI in lambda_4. The sample passes lambda_3 as its image slot and builds its title, description
 * and button text from string resources. The description fills in the price parts "$", "14.95" and
 * "CAD". Each lambda is a val on an object, so it is built once and reused.
 */
package com.lanvedex.androidapp.features.instacredit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvedex.androidapp.app.R

object `ComposableSingletons$InstaCreditPurchaseScreenKt` {
    /**
     * With sizeIn, a parent offering 300 dp of width still gets a 200 dp image, because the max
     * bound caps it.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.insta_credit_success),
            contentDescription = null,
            modifier = Modifier.sizeIn(
                minWidth = 150.dp,
                minHeight = 150.dp,
                maxWidth = 200.dp,
                maxHeight = 200.dp,
            ),
        )
    }

    /**
     * Uses the same 150 to 200 dp bounds as the success image, so both outcomes take the same
     * space.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.insta_credit_error),
            contentDescription = null,
            modifier = Modifier.sizeIn(
                minWidth = 150.dp,
                minHeight = 150.dp,
                maxWidth = 200.dp,
                maxHeight = 200.dp,
            ),
        )
    }

    /**
     * Draws the same success image as lambda_1 but is a separate instance, and it is the one the
     * sample screen uses.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.insta_credit_success),
            contentDescription = null,
            modifier = Modifier.sizeIn(
                minWidth = 150.dp,
                minHeight = 150.dp,
                maxWidth = 200.dp,
                maxHeight = 200.dp,
            ),
        )
    }

    // Purchase screen sample with fixed price values
    internal val lambda_4: @Composable () -> Unit = {
        InstaCreditPurchaseUI(
            imagePhoto = lambda_3,
            title = stringResource(R.string.keep_listening_today),
            description = stringResource(R.string.insta_credit_buy_msg, "$", "14.95", "CAD"),
            isPurchaseDialog = true,
            buttonText = stringResource(R.string.insta_credit_buy_now),
            onPurchase = {},
        )
    }
}
