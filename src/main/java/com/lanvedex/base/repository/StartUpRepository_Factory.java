/*
 * Wraps a StartUpService provider and constructs a new StartUpRepository from it on each get();
 * newInstance is the direct path when the service is already available.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.StartUpService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartUpRepository_Factory implements Factory<StartUpRepository> {
  private final Provider<StartUpService> startUpServiceProvider;

  public StartUpRepository_Factory(Provider<StartUpService> startUpServiceProvider) {
    this.startUpServiceProvider = startUpServiceProvider;
  }

  @Override
  public StartUpRepository get() {
    // The service is looked up at call time, not when the factory is created.
    return newInstance(startUpServiceProvider.get());
  }

  public static StartUpRepository_Factory create(
      Provider<StartUpService> startUpServiceProvider) {
    return new StartUpRepository_Factory(startUpServiceProvider);
  }

  public static StartUpRepository newInstance(StartUpService startUpService) {
    return new StartUpRepository(startUpService);
  }
}
