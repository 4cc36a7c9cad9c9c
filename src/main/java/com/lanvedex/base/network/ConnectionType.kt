package com.lanvedex.base.network

/**
 * Filename: ConnectionType.kt
 *
 * This class is used to represent the available network connection types.
 *
 * ConnectionType:
 *    Essentially a list of available connection types.
 */

enum class ConnectionType { None, Wifi, Data;

    /**
     * Gives NONE, WIFI or DATA, not the declared constant names.
     */
    override fun toString(): String = super.toString().uppercase()
}
