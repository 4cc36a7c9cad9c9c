/*
 * Opens the report dialog for a review. The Int it is invoked with becomes the reported id, and
 * the target is set to REVIEW.
 */
package com.lanvedex.androidapp.features.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.FlagTarget

internal class ReportReviewAction(
    private val flagType: MutableState<FlagTarget>,
    private val reportedId: MutableIntState,
    private val showReportDialog: MutableState<Boolean>
) : Function1<Int, Unit> {
    override fun invoke(value: Int) {
        flagType.value = FlagTarget.REVIEW
        // The id is stored as given, with no fallback value.
        reportedId.intValue = value
        showReportDialog.value = true
    }
}
