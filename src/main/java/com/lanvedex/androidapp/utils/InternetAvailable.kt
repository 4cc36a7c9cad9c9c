/*
 * Exposes network connectivity as Compose state: a callback flow turns default-network events into
 * true or false, and a one-off capability check supplies the starting value. Collection follows
 * the lifecycle, so the callback is registered while collecting and unregistered once the flow
 * closes.
 */
package com.lanvedex.androidapp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

@Composable
fun Context.isInternetAvailable(): State<Boolean> = callbackFlow {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            trySend(true)
        }

        override fun onLost(network: Network) {
            trySend(false)
        }
    }
    connectivityManager.registerDefaultNetworkCallback(callback)
    // awaitClose suspends until collection stops, then unregisters the callback so it does not
    // outlive the flow.
    awaitClose {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}.collectAsStateWithLifecycle(initialValue = isNetworkAvailable(this))

private fun isNetworkAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return connectivityManager?.let {
        val capabilities = it.getNetworkCapabilities(it.activeNetwork)
        // Only Wi-Fi, cellular or Ethernet transports count; a missing manager or no capabilities
        // gives false.
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    } ?: false
}
