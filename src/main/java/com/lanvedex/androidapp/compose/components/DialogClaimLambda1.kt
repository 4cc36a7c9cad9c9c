/*
 * Builds a PromotionClaimResponse from literal strings and passes it to DialogClaim, whose confirm
 * and dismiss callbacks do nothing.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import com.lanvedex.base.network.response.PromotionClaimResponse

@Composable
internal fun DialogClaimLambda1() {
    // The two trailing positional arguments are null.
    val claimResponse = PromotionClaimResponse(
        title = "Claim Title",
        message = "Claim Message",
        confirmText = "Confirm Button",
        cancelText = "Cancel Button",
        null,
        null
    )

    DialogClaim(
        data = claimResponse,
        onConfirm = {},
        onDismiss = {}
    )
}
