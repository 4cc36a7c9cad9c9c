/*
 * Returns null whatever item is passed, ignoring the argument entirely.
 */
package com.lanvedex.androidapp.features.profile.myactivity

// Default content type: none for every item.
private object ReviewsKeyNull : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
