/*
 * A plain stand-in of the Zendesk messaging SDK (zendesk.android.Zendesk, which no registry serves) that lets
 * the project's code run: it reaches no Zendesk service and shows no conversation screen; it keeps the
 * channel key, the logged-in user's token and the conversation fields the app sets. Only the members that
 * com.lanvedex.cschat.ChatServiceImpl calls.
 */
package zendesk.android

import android.content.Context
import android.util.Log
import zendesk.messaging.android.DefaultMessagingFactory

class Zendesk private constructor(val channelKey: String, val messaging: Messaging) {

    /** Token of the user logged in through [loginUser], null when none. */
    var userToken: String? = null
        private set

    fun loginUser(jwt: String, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        if (jwt.isBlank()) {
            onError(IllegalArgumentException("empty user token"))
            return
        }
        userToken = jwt
        onSuccess(jwt)
    }

    fun logoutUser(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        if (userToken == null) {
            onError(IllegalStateException("no user is logged in"))
            return
        }
        userToken = null
        onSuccess()
    }

    companion object {
        private var instance: Zendesk? = null

        /** Succeeds for any non-blank channel key; without a factory there is no messaging. */
        fun initialize(
            context: Context,
            channelKey: String,
            onSuccess: (Zendesk) -> Unit,
            onError: (Throwable) -> Unit,
            factory: DefaultMessagingFactory? = null,
        ) {
            if (channelKey.isBlank()) {
                onError(IllegalArgumentException("empty channel key"))
                return
            }
            val zendesk = Zendesk(channelKey, Messaging(factory != null))
            instance = zendesk
            onSuccess(zendesk)
        }

        fun getInstance(): Zendesk =
            instance ?: throw IllegalStateException("Zendesk.initialize has not been called")
    }
}

/** The messaging part of [Zendesk]: conversation fields and the (absent) conversation screen. */
class Messaging internal constructor(private val enabled: Boolean) {

    private val fields = LinkedHashMap<String, Any>()

    /** The fields the next conversation carries. */
    val conversationFields: Map<String, Any> get() = fields

    fun setConversationFields(fields: Map<String, Any>) {
        this.fields.putAll(fields)
    }

    fun clearConversationFields() {
        fields.clear()
    }

    fun showMessaging(context: Context, intentFlags: Int) {
        Log.i("Zendesk", if (enabled) "messaging screen requested with fields $fields" else "messaging is not set up")
    }
}
