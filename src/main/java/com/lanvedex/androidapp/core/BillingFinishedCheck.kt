/*
 * Suspend predicate that returns true when the billing state is Success, Failure or Cancelled;
 * Loading and any other state give false.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.iap.BillingUIState

private class BillingFinishedCheck : suspend (BillingUIState) -> Boolean {
    override suspend fun invoke(value: BillingUIState): Boolean =
        value is BillingUIState.Success || value is BillingUIState.Failure || value == BillingUIState.Cancelled
}
