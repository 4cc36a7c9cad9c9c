/*
 * Builds InstallReferrerHelper objects from a Context provider and a ReferrerService provider. get
 * resolves both, in that order, and passes them to newInstance, which calls the constructor.
 */
package com.lanvedex.androidapp.helpers;

import android.content.Context;

import com.lanvedex.base.network.ReferrerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallReferrerHelper_Factory implements Factory<InstallReferrerHelper> {
  /**
   * Supplies the Context passed as appContext; which Context it yields is decided where Context is
   * bound.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<ReferrerService> serviceProvider;

  public InstallReferrerHelper_Factory(Provider<Context> appContextProvider,
      Provider<ReferrerService> serviceProvider) {
    this.appContextProvider = appContextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InstallReferrerHelper get() {
    // If either provider throws, construction stops before the InstallReferrerHelper constructor
    // runs.
    return newInstance(appContextProvider.get(), serviceProvider.get());
  }

  public static InstallReferrerHelper_Factory create(Provider<Context> appContextProvider,
      Provider<ReferrerService> serviceProvider) {
    return new InstallReferrerHelper_Factory(appContextProvider, serviceProvider);
  }

  public static InstallReferrerHelper newInstance(Context appContext, ReferrerService service) {
    return new InstallReferrerHelper(appContext, service);
  }
}
