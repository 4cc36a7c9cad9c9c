/*
 * Holds four flags: whether to show call and chat options, and whether each is available.
 */
package com.lanvedex.androidapp.features.auth.login

data class LoginSuccessData(
    val showCall: Boolean,
    val customerServiceAvailable: Boolean,
    val showChat: Boolean,
    val customerServiceChatAvailable: Boolean
)
