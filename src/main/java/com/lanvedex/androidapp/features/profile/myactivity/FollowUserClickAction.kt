/*
 * Turns a user-click callback and a follow-user model into a no-argument action passing the
 * model's customer id.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.FollowUserModel

class FollowUserClickAction(
    private val onUserClick: (customerId: String) -> Unit,
    private val model: FollowUserModel
): () -> Unit {
    override fun invoke() {
        // A null customer id is sent as an empty string, so the callback always gets a non-null
        // value.
        this@FollowUserClickAction.onUserClick(this@FollowUserClickAction.model.customerId ?: "")
    }
}
