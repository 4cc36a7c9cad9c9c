/*
 * Notifications reply with a required status string, an optional notification page and optional
 * app messages.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.adapters.GenericDataTypeAdapter
import com.lanvedex.base.model.CustomerAppMessage
import com.google.gson.annotations.JsonAdapter

/**
 * Gson reads messages through GenericDataTypeAdapter instead of its default list handling.
 */
data class NotificationsResponse(val status:String,val data: NotificationListModel?,@JsonAdapter(GenericDataTypeAdapter::class)val messages: List<CustomerAppMessage>?)
