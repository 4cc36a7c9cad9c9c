/*
 * Produces SpotlightRepository objects from a PreferencesManager and a coroutine dispatcher, with
 * no network service among its dependencies. get() resolves both providers and constructs through
 * newInstance; create is the static way to wrap the providers.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SpotlightRepository_Factory implements Factory<SpotlightRepository> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SpotlightRepository_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SpotlightRepository get() {
    // Preferences are resolved before the dispatcher, matching the constructor's parameter order,
    // and a new SpotlightRepository is returned on each call.
    return newInstance(preferencesManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static SpotlightRepository_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SpotlightRepository_Factory(preferencesManagerProvider, ioDispatcherProvider);
  }

  public static SpotlightRepository newInstance(PreferencesManager preferencesManager,
      CoroutineDispatcher ioDispatcher) {
    return new SpotlightRepository(preferencesManager, ioDispatcher);
  }
}
