/*
 * Produces AuthRepository objects from an AuthService and an EventTracker provider; get() resolves
 * both and defers to newInstance, which can also be used on its own when both dependencies are
 * already at hand.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.AuthService;
import com.lanvedex.base.network.EventTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthService> authServiceProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public AuthRepository_Factory(Provider<AuthService> authServiceProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.authServiceProvider = authServiceProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public AuthRepository get() {
    // Both providers are queried on every call, and a new AuthRepository is constructed each time;
    // this class keeps no instance of its own.
    return newInstance(authServiceProvider.get(), eventTrackerProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthService> authServiceProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new AuthRepository_Factory(authServiceProvider, eventTrackerProvider);
  }

  public static AuthRepository newInstance(AuthService authService, EventTracker eventTracker) {
    return new AuthRepository(authService, eventTracker);
  }
}
