/*
 * Invokes the held fragment's openPrivacyPolicy each time it is called.
 */
package com.lanvedex.androidapp.features.settings.privacy

private class OpenPrivacyPolicyReference(
    private val fragment: DataAndPrivacyFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.openPrivacyPolicy()
    }
}
