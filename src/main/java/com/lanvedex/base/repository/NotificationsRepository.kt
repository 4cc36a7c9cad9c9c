/*
 * The customer's activity notifications: fetching the latest ones and marking them read.
 */
package com.lanvedex.base.repository

import com.lanvedex.base.modules.IoDispatcher
import com.lanvedex.base.network.NotificationsService
import com.lanvedex.base.network.response.NotificationListModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Both calls run on ioDispatcher and return a Result: a thrown exception becomes a failure instead
 * of reaching the caller.
 */
class NotificationsRepository @Inject constructor(
    private val service: NotificationsService,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) {
    /** At most limit notifications, newest first as the server sends them. */
    suspend fun getNotifications(limit: Int): Result<NotificationListModel> = withContext(ioDispatcher) {
        try {
            val response = service.getNotifications(limit)
            val data = response.data
            // Success needs the status text to be exactly "success" and data to be present. Any
            // other reply fails with this fixed message, not the server's.
            if (response.status == "success" && data != null) Result.success(data)
            else Result.failure(Exception("Notifications could not be loaded"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /** messageId -1 marks every notification read. */
    suspend fun setNotificationRead(messageId: Int): Result<Unit> = withContext(ioDispatcher) {
        try {
            val response = service.setNotificationRead(messageId)
            // Unlike getNotifications, only isSuccess is checked, so a success without data still
            // gives Unit. A failure carries the reply's data message, or "" when there is none.
            if (response.isSuccess) Result.success(Unit)
            else Result.failure(Exception(response.data?.message.orEmpty()))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
