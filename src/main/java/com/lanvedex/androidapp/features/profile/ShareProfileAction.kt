/*
 * Shares a profile by its customer id, passing an empty string when the id is null.
 */
package com.lanvedex.androidapp.features.profile

import com.lanvedex.base.model.Profile

internal class ShareProfileAction(
    private val onShareProfile: (String) -> Unit,
    private val profile: Profile
) : Function0<Unit> {
    override fun invoke() = onShareProfile(profile.customerId.orEmpty())
}
