/*
 * Checks that starting a chat sets the Zendesk messaging conversation fields from the customer and
 * device ids passed in. A later start with a null customer id must leave only the device field, so
 * nothing from the earlier customer carries over.
 */
package com.lanvedex.cschat

import androidx.test.core.app.ApplicationProvider
import com.lanvedex.log.Logger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zendesk.android.Zendesk

@RunWith(RobolectricTestRunner::class)
class ChatServiceImplTest {

    @Test
    fun chatCarriesOnlyTheIdsGivenAndForgetsThePreviousCustomer() {
        val chat = ChatServiceImpl(ApplicationProvider.getApplicationContext(), Logger)
        chat.initialize()
        val messaging = Zendesk.getInstance().messaging

        chat.startChat("42", "device-1")
        assertEquals(
            mapOf(
                "30113852531732" to "42",
                "30116257304084" to "device-1",
                "30116299650708" to "https://admin.example/processInterfaceAction.php?pId=214&cId=42",
            ),
            messaging.conversationFields,
        )

        // With no customer id, the customer field and the third field, whose value embeds that id,
        // are both expected to be gone rather than kept from the call above.
        chat.startChat(null, "device-2")
        assertEquals(mapOf("30116257304084" to "device-2"), messaging.conversationFields)
    }
}
