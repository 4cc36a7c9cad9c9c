/*
 * Invokes the held fragment's goToCustomerService each time it is called.
 */
package com.lanvedex.androidapp.features.settings.privacy

private class GoToCustomerServiceReference(
    private val fragment: DataAndPrivacyFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.goToCustomerService()
    }
}
