package com.lanvedex.base.model

/*
 *  Holds a token and its status.
 */

data class Token(
    val status: String?,
    val token: String?
)
