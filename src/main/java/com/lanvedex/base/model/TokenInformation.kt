package com.lanvedex.base.model

/*
 *  Holds a token, its status and a new token.
 */

data class TokenInformation(
    val status: String?,
    val token: String?,
    val newToken: Token?
)
