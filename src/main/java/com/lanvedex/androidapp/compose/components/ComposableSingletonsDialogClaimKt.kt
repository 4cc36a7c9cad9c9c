/*
 * Keeps one shared composable that shows DialogClaim with fixed sample texts and with confirm and
 * dismiss callbacks that do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.lanvedex.base.network.response.PromotionClaimResponse

internal object ComposableSingletonsDialogClaimKt {
  internal val lambda_1: @Composable (() -> Unit) =
    composableLambdaInstance(
      -230276103,
      false,
      @Composable {
        // The five arguments are positional, so their meaning follows PromotionClaimResponse's
        // parameter order; the last one is passed as null.
        DialogClaim(
          promotionClaimResponse = PromotionClaimResponse(
            "Claim Title",
            "Claim Message",
            "Confirm Button",
            "Cancel Button",
            null,
          ),
          onConfirmButtonClick = { },
          onDismiss = { },
        )
      },
    ) as @Composable (() -> Unit)
}
