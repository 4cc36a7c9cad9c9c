/*
 * Holds one stored composable lambda that draws ReportDialog for a customer target. Its dismiss
 * and onReport are both empty, so no action leaves the dialog.
 */
package com.lanvedex.androidapp.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.lanvedex.base.model.FlagTarget

// Cached composable lambda used by the ReportDialog preview.
internal object `ComposableSingletons$ReportDialogKt` {
  internal val lambda_1: @Composable () -> Unit = composableLambdaInstance(-1509147083, false) @Composable {
    ReportDialog(dismiss = {}, target = FlagTarget.CUSTOMER, onReport = {})
  } as (@Composable () -> Unit)
}
