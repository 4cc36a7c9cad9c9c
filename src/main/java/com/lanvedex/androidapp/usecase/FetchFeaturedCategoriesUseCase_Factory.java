/*
 * Hands each FetchFeaturedCategoriesUseCase a coroutine dispatcher and the preferences manager,
 * both drawn from the factory's providers.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FetchFeaturedCategoriesUseCase_Factory implements Factory<FetchFeaturedCategoriesUseCase> {
  /**
   * Whatever dispatcher the provider returns is passed through unchanged. The factory does not
   * pick or check which dispatcher it is.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public FetchFeaturedCategoriesUseCase_Factory(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FetchFeaturedCategoriesUseCase get() {
    return newInstance(ioDispatcherProvider.get(), preferencesManagerProvider.get());
  }

  public static FetchFeaturedCategoriesUseCase_Factory create(
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FetchFeaturedCategoriesUseCase_Factory(ioDispatcherProvider, preferencesManagerProvider);
  }

  /**
   * Parameter order must match the use case constructor. This is usable directly when both values
   * are at hand.
   */
  public static FetchFeaturedCategoriesUseCase newInstance(CoroutineDispatcher ioDispatcher,
      PreferencesManager preferencesManager) {
    return new FetchFeaturedCategoriesUseCase(ioDispatcher, preferencesManager);
  }
}
