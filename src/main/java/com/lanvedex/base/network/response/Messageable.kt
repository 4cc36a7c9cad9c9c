/*
 * Lets callers read the message of any reply type the same way.
 */
package com.lanvedex.base.network.response

interface Messageable {
    val message: String?
}
