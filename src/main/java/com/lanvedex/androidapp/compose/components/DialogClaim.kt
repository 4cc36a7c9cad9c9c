/*
 * Shows a promotion claim response in DialogABC with one or two buttons. When the confirm label is
 * non-blank, it is placed first, so button index 0 means confirm. Every other index dismisses the
 * dialog, and so does any press when only the cancel button exists.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.network.response.PromotionClaimResponse

@Composable
fun DialogClaim(
    data: PromotionClaimResponse,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val title = data.claimLabel
    val message = data.claimMessage
    val confirmLabel = data.confirmLabel
    // A null cancel label falls back to the localized OK string, so the list always has at least
    // one button.
    val cancelLabel = data.cancelLabel ?: stringResource(R.string.ok)
    val actions = mutableListOf<String>(cancelLabel)

    if (!confirmLabel.isNullOrBlank()) {
        actions.add(0, confirmLabel)
    }

    // For example, the labels [Claim Ebook, Later] send index 0 to onConfirm and index 1 to
    // onDismiss. With a blank confirm label only [Later] is left, and its index 0 dismisses.
    val buttonAction: (Int) -> Unit = { index ->
        if (index == 0 && !confirmLabel.isNullOrBlank()) {
            onConfirm()
        } else {
            onDismiss()
        }
    }

    DialogABC(
        title = title,
        message = message,
        buttonTextList = actions,
        onButtonClick = buttonAction,
        onDismiss = onDismiss
    )
}

@Preview(name = "DialogClaimPreview", showBackground = true)
@Composable
private fun DialogClaimPreview() {
    AudiobooksAppTheme {
        val response = PromotionClaimResponse(
            claimLabel = "Claim Premium Ebook!",
            claimMessage = "Congratulations! You have the chance to claim a premium ebook.",
            confirmLabel = "Claim Ebook",
            cancelLabel = "Later",
            books = null,
            message = null,
        )
        DialogClaim(response, { }, { })
    }
}
