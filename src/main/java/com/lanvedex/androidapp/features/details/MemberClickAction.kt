/*
 * Reports a member tap with the user's customer id, passing an empty string when the id is null.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.FollowUserModel

private class MemberClickAction(
    private val onUserClick: (String) -> Unit,
    private val user: FollowUserModel
) : () -> Unit {
    public override fun invoke() {
        val customerId: String? = user.customerId
        onUserClick.invoke(customerId ?: "")
    }
}
