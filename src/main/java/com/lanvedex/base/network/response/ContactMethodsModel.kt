/*
 * Groups the email, live chat and phone channel states, and none of them may be null.
 */
package com.lanvedex.base.network.response

data class ContactMethodsModel(
        val email: ContactMethodItemModel,
        val livechat: ContactMethodItemModel,
        val phone: ContactMethodItemModel
)
