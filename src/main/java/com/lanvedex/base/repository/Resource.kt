/*
 * The state of a load a screen waits for: loading, done, or failed with a message.
 */
package com.lanvedex.base.repository

data class Resource(val status: Status, val message: String?) {

    enum class Status { SUCCESS, ERROR, LOADING }

    companion object {
        @JvmStatic
        fun success(): Resource = Resource(Status.SUCCESS, null)

        @JvmStatic
        fun error(message: String?): Resource = Resource(Status.ERROR, message)

        @JvmStatic
        fun loading(): Resource = Resource(Status.LOADING, null)
    }
}
