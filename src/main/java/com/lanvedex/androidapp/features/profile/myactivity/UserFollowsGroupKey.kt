/*
 * Turns a key function on items into one on indexes through items[index].
 */
package com.lanvedex.androidapp.features.profile.myactivity

private class UserFollowsGroupKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
