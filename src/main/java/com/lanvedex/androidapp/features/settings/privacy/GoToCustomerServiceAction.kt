/*
 * Callback holding the fragment and calling its goToCustomerService on each invoke.
 */
package com.lanvedex.androidapp.features.settings.privacy

private class GoToCustomerServiceAction(
    private val fragment: DataAndPrivacyFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.goToCustomerService()
    }
}
