/*
 * Looks up items[index] and returns key applied to it; invalid indexes throw.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private class ReviewsKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
