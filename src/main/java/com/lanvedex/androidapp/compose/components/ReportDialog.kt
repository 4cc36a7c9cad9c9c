/*
 * Shows a two-step dialog for acting on a customer or a piece of content. The first step asks
 * whether to report or block. The second step asks the user to confirm the chosen action. Both
 * steps render through DialogABC, and progress lives in remembered Compose state, so it survives
 * recomposition but restarts at the first step if the dialog leaves composition. Only a confirmed
 * choice reaches onReportContent, while cancel, no and dismiss all end in onDismiss.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.base.model.ActionType
import com.lanvedex.base.model.FlagTarget

@Composable
fun ReportDialog(
    onDismiss: () -> Unit,
    targetType: FlagTarget,
    onReportContent: (ActionType) -> Unit
) {
    // Starts true so the first composition shows the choice step, and setting it to false swaps in
    // the confirmation step on the next recomposition.
    var showChooseActionDialog by remember { mutableStateOf(true) }
    // The Report default is never read unchanged, because the confirmation step is only reached
    // after one of the two branches below has set this value.
    var actionType by remember { mutableStateOf(ActionType.Report) }

    if (showChooseActionDialog) {
        // Every FlagTarget other than CUSTOMER is worded as content, so new target kinds fall into
        // that wording too.
        val targetReference = stringResource(
            if (targetType == FlagTarget.CUSTOMER) {
                R.string.user
            } else {
                R.string.content
            }
        )
        val dialogText = stringResource(com.lanvedex.androidapp.R.string.content_action)
        val dialogOptions = listOf(
            stringResource(com.lanvedex.androidapp.R.string.content_action_report, targetReference),
            stringResource(com.lanvedex.androidapp.R.string.content_action_block, targetReference),
            stringResource(com.lanvedex.androidapp.R.string.cancel)
        )
        DialogABC(
            onDismiss = onDismiss,
            message = dialogText,
            buttonTextList = dialogOptions,
            onButtonClick = {
                when (it) {
                    // Indexes follow the order of dialogOptions: 0 is report, 1 is block, and any
                    // other index, including cancel at 2, closes the whole dialog.
                    0 -> {
                        actionType = ActionType.Report
                        showChooseActionDialog = false
                    }
                    1 -> {
                        actionType = ActionType.Block
                        showChooseActionDialog = false
                    }
                    else -> onDismiss()
                }
            }
        )
    } else {
        // For example, choosing block on a CUSTOMER target fills the confirmation template with
        // the block_content and user strings.
        val confirmationOption = stringResource(
            if (actionType == ActionType.Block) {
                R.string.block_content
            } else {
                R.string.report_content
            }
        )
        val targetReference = stringResource(
            if (targetType == FlagTarget.CUSTOMER) {
                R.string.user
            } else {
                R.string.content
            }
        )
        val dialogText = stringResource(
            com.lanvedex.androidapp.R.string.content_action_confirmation,
            confirmationOption,
            targetReference
        )
        val dialogOptions = listOf(
            stringResource(R.string.yes),
            stringResource(R.string.no),
        )
        DialogABC(
            onDismiss = onDismiss,
            message = dialogText,
            buttonTextList = dialogOptions,
            onButtonClick = {
                if (it == 0) {
                    // This composable does not call onDismiss after reporting, so closing the
                    // dialog is left to the caller's handler.
                    onReportContent(actionType)
                } else {
                    onDismiss()
                }
            }
        )
    }
}

@Preview
@Composable
private fun ReportDialogPreview() {
    AudiobooksAppTheme {
        ReportDialog({}, FlagTarget.CUSTOMER, {})
    }
}
