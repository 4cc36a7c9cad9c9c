/*
 * Marks a connection failure as an `IOException`, with a default message.
 */
package com.lanvedex.base.network

import java.io.IOException

class NetworkConnectionException(
    message: String? = "Network Connection Issue",
    throwable: Throwable? = null,
) : IOException(
    message,
    throwable,
)
