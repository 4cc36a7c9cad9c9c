/*
 * Gives the content type at an index by passing items[index] to contentType.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private class FollowingContentRowTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
