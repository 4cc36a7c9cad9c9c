/*
 * Opens the report dialog for a customer by writing three Compose state holders that the caller
 * owns.
 */
package com.lanvedex.androidapp.features.profile

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.lanvedex.base.model.FlagTarget
import com.lanvedex.base.model.Profile

internal class ReportCustomerAction(
    private val profile: Profile,
    private val flagType: MutableState<FlagTarget>,
    private val reportedId: MutableIntState,
    private val showReportDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // All three writes happen in one call, so the next recomposition sees the customer target
        // and the id together with the open dialog.
        flagType.value = FlagTarget.CUSTOMER
        // -1 when the customer id is missing or not numeric
        reportedId.intValue = profile.customerId?.toIntOrNull() ?: -1
        showReportDialog.value = true
    }
}
