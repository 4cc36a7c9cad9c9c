/*
 * Creates NetworkConnectionInterceptor instances around a ConnectionHelper obtained from the
 * stored provider.
 */
package com.lanvedex.base.network.interceptors;

import com.lanvedex.base.network.ConnectionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkConnectionInterceptor_Factory implements Factory<NetworkConnectionInterceptor> {
  private final Provider<ConnectionHelper> connectionHelperProvider;

  public NetworkConnectionInterceptor_Factory(
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.connectionHelperProvider = connectionHelperProvider;
  }

  @Override
  public NetworkConnectionInterceptor get() {
    // The ConnectionHelper is requested each time get runs, and a new interceptor wraps it.
    // newInstance performs the same construction for callers that already hold a ConnectionHelper.
    return newInstance(connectionHelperProvider.get());
  }

  public static NetworkConnectionInterceptor_Factory create(
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new NetworkConnectionInterceptor_Factory(connectionHelperProvider);
  }

  public static NetworkConnectionInterceptor newInstance(ConnectionHelper connectionHelper) {
    return new NetworkConnectionInterceptor(connectionHelper);
  }
}
