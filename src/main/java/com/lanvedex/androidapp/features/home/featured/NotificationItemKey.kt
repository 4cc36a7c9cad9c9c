/*
 * Turns a key function that takes an index and a notification into one that takes only the index,
 * by looking the notification up in items.
 */
package com.lanvedex.androidapp.features.home.featured

class NotificationItemKey(
    private val key: (Int, TestNotificationModel) -> Any,
    private val items: List<TestNotificationModel>
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any = key(it, items[it])
}
