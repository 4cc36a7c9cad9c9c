/*
 * Supplies ReviewRepository objects built from a ReviewService, a coroutine dispatcher, an
 * AppConstants object and a PreferencesManager. get() resolves the four providers and passes them
 * to newInstance, which calls the constructor.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.AppConstants;
import com.lanvedex.base.network.ReviewService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ReviewRepository_Factory implements Factory<ReviewRepository> {
  private final Provider<ReviewService> serviceProvider;

  /**
   * In this class the dispatcher is the second argument, ahead of AppConstants and
   * PreferencesManager, whereas the other repository factories here that take a dispatcher pass it
   * last.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<AppConstants> appConstantsProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ReviewRepository_Factory(Provider<ReviewService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AppConstants> appConstantsProvider,
      Provider<PreferencesManager> preferencesProvider) {
    this.serviceProvider = serviceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.appConstantsProvider = appConstantsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ReviewRepository get() {
    // Arguments resolve in the order service, dispatcher, constants, preferences. Since all four
    // types differ, a mismatch with the constructor would fail at compile time rather than
    // silently swap values.
    return newInstance(serviceProvider.get(), ioDispatcherProvider.get(), appConstantsProvider.get(), preferencesProvider.get());
  }

  public static ReviewRepository_Factory create(Provider<ReviewService> serviceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<AppConstants> appConstantsProvider,
      Provider<PreferencesManager> preferencesProvider) {
    return new ReviewRepository_Factory(serviceProvider, ioDispatcherProvider, appConstantsProvider, preferencesProvider);
  }

  public static ReviewRepository newInstance(ReviewService service,
      CoroutineDispatcher ioDispatcher, AppConstants appConstants,
      PreferencesManager preferences) {
    return new ReviewRepository(service, ioDispatcher, appConstants, preferences);
  }
}
