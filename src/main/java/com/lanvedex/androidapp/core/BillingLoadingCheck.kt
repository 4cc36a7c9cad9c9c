/*
 * Suspend predicate that returns true only while the billing state equals Loading.
 */
package com.lanvedex.androidapp.core

import com.lanvedex.iap.BillingUIState

private class BillingLoadingCheck : suspend (BillingUIState) -> Boolean {
    override suspend fun invoke(value: BillingUIState): Boolean = value == BillingUIState.Loading
}
