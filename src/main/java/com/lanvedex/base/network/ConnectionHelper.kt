/*
 * Reads connectivity from the active network's capabilities through an injected
 * ConnectivityManager. Every call looks the network up again and caches nothing, so results follow
 * the current network. A missing active network or missing capabilities gives false or
 * ConnectionType.None instead of throwing.
 */
package com.lanvedex.base.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConnectionHelper
@Inject constructor(private val connectivityManager: ConnectivityManager) {

    // Needs both INTERNET and VALIDATED, so a network that claims internet but has not passed
    // validation still counts as unavailable.
    fun isNetworkAvailable(): Boolean {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return false

        val isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isMatchingValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        return isConnected && isMatchingValidated
    }

    fun getConnectionType(): ConnectionType {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?: return ConnectionType.None

        // Wifi is tested before cellular, so a network reporting both transports gives Wifi, and
        // any other transport gives None even while connected.
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Data
            else -> ConnectionType.None
        }
    }
}
