/*
 * Turns a report click into dialog state: it records which id was clicked and then asks for the
 * report dialog.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class ReportBookAction(
    private val reportedId: MutableIntState,
    private val showReportDialog: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(clickedId: Int) {
        // The id is written before the dialog flag is set, so anything that reacts to the flag
        // already sees the clicked id.
        reportedId.intValue = clickedId
        showReportDialog.value = true
    }
}
