/*
 * Handles a report choice by storing the chosen id in Compose int state, then setting the report
 * dialog flag to true.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

private class ReportIdSelectedAction(
    private val reportedIdDelegate: MutableIntState,
    private val showReportDialogDelegate: MutableState<Boolean>
) : (Int) -> Unit {
    /**
     * Any int, including zero or a negative value, is stored unchanged.
     */
    public override fun invoke(id: Int) {
        reportedIdDelegate.intValue = id
        showReportDialogDelegate.value = true
    }
}
