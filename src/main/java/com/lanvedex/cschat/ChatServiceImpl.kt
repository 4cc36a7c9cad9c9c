/*
 * Wraps the Zendesk messaging SDK as the app's ChatService. initialize must run first, because
 * every other method goes through Zendesk.getInstance(). It reads the channel key from resources
 * and only logs the outcome. startChat replaces the conversation fields with customer and device
 * identifiers before it opens the messaging screen. login and logout pass straight through to the
 * SDK and log only failures.
 */
package com.lanvedex.cschat

import android.content.Context
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import com.lanvedex.log.Logger
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessagingFactory

@Singleton
class ChatServiceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val logger: Logger,
) : ChatService {

    override fun initialize() {
        val channelKey = context.getString(R.string.channel_key)
        Zendesk.initialize(
            context = context,
            channelKey = channelKey,
            onSuccess = {
                logger.log("Zendesk Chat - init success")
            },
            onError = {
                logger.e(it, "Zendesk Chat - init failed")
            },
            factory = DefaultMessagingFactory()
        )
    }

    override fun startChat(customerId: String?, deviceId: String?) {
        // Fields are set before messaging opens, so the conversation carries the current ids.
        setUserData(customerId, deviceId)
        // FLAG_ACTIVITY_NEW_TASK is required because this is the application context, not an
        // activity.
        Zendesk.getInstance().messaging.showMessaging(this.context, FLAG_ACTIVITY_NEW_TASK)
    }

    private fun setUserData(customerId: String?, deviceId: String?) {
        // Cleared first, so fields from an earlier call are not kept when an id is now null.
        Zendesk.getInstance().messaging.clearConversationFields()
        val cidField: Pair<String, String>? = customerId?.let { Field.CustomerId.id to it }
        val did: Pair<String, String>? = deviceId?.let { Field.DeviceId.id to it }
        // The admin link exists only when there is a customer id. If both ids are null, the map
        // sent is empty.
        val adminLinkUrl = if (customerId != null) "https://admin.example/processInterfaceAction.php?pId=214&cId=" + customerId else null
        val adminLink: Pair<String, String>? = adminLinkUrl?.let { Field.AdminLink.id to it }
        val conversationFields: Map<String, String> = listOfNotNull(cidField, did, adminLink).toMap()
        Zendesk.getInstance().messaging.setConversationFields(conversationFields)
    }

    override fun login(token: String) {
        Zendesk.getInstance().loginUser(
            token,
            onSuccess = {
                // Success
            },
            onError = {
                logger.e(it, "Zendesk Chat - login failed")
            }
        )
    }

    override fun logout() {
        Zendesk.getInstance().logoutUser(
            onSuccess = {
                // Success
            },
            onError = {
                logger.e(it, "Zendesk Chat - logout failed")
            }
        )
    }

    /**
     * Keys under which setUserData stores each conversation field value.
     */
    private companion object {
        private enum class Field (val id: String) {
            CustomerId("30113852531732"),
            DeviceId("30116257304084"),
            AdminLink("30116299650708")
        }
    }

}
