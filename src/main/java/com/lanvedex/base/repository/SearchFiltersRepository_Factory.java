/*
 * Builds SearchFiltersRepository objects whose only dependency is a PreferencesManager; get()
 * resolves it from the provider and constructs through newInstance, which can also be called
 * directly.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchFiltersRepository_Factory implements Factory<SearchFiltersRepository> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  public SearchFiltersRepository_Factory(
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public SearchFiltersRepository get() {
    // No dispatcher is injected here, unlike most repositories in this package, and each call
    // returns a new instance.
    return newInstance(preferencesManagerProvider.get());
  }

  public static SearchFiltersRepository_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new SearchFiltersRepository_Factory(preferencesManagerProvider);
  }

  public static SearchFiltersRepository newInstance(PreferencesManager preferencesManager) {
    return new SearchFiltersRepository(preferencesManager);
  }
}
