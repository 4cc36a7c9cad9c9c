/*
 * Builds ConnectionHelper objects by calling its constructor with a ConnectivityManager taken from
 * the held provider.
 */
package com.lanvedex.base.network;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionHelper_Factory implements Factory<ConnectionHelper> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectionHelper_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public ConnectionHelper get() {
    // Each call asks the provider for a ConnectivityManager and constructs a fresh
    // ConnectionHelper, and this class caches nothing. newInstance skips the provider when the
    // caller already has the manager.
    return newInstance(connectivityManagerProvider.get());
  }

  public static ConnectionHelper_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ConnectionHelper_Factory(connectivityManagerProvider);
  }

  public static ConnectionHelper newInstance(ConnectivityManager connectivityManager) {
    return new ConnectionHelper(connectivityManager);
  }
}
