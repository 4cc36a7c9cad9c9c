/*
 * One page of notifications; here message is the nullable list of items, not text.
 */
package com.lanvedex.base.network.response

data class NotificationListModel(val message: List<NotificationModel>?, val totalMessages: Int?)
