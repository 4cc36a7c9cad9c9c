/*
 * Listens for connectivity-change broadcasts, reads whether connectivity was lost and which
 * network the broadcast describes, then branches on mobile versus Wi-Fi separately for the
 * connected and disconnected cases.
 */
package com.lanvedex.androidapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// EXTRA_NO_CONNECTIVITY defaults to false when absent, so a broadcast without it is
			// treated as connected.
			boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (!noConnectivity) {

				if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				}else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

				}
			} else {
				if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				}

			}

		}
	}
}
