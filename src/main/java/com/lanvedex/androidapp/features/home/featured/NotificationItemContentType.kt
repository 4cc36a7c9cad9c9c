/*
 * Gives every lazy-list index a null content type, but indexes items first, so an out-of-range
 * index throws.
 */
package com.lanvedex.androidapp.features.home.featured

class NotificationItemContentType(private val items: List<TestNotificationModel>) :
    Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        items[it]
        return null
    }
}
