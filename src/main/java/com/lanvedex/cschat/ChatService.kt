/*
 * Operations to set up, open, and log in or out of support chat.
 */
package com.lanvedex.cschat

interface ChatService {
    fun initialize()
    fun startChat(customerId: String?, deviceId: String?)
    fun login(token: String)
    fun logout()
}
