/*
 * Returns null for every item whatever its value, and the Nothing? return type allows no other
 * result.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object UserFollowsGroupNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
