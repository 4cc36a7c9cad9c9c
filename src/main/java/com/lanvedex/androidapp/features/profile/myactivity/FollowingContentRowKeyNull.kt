/*
 * Ignores its argument and returns null, whatever item it receives.
 */
package com.lanvedex.androidapp.features.profile.myactivity

// Default content type: none for every item.
private object FollowingContentRowKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
