/*
 * Pairs a category repository with the preferences manager to build
 * FetchAndSaveSplashCategoriesUseCase objects. Both are drawn from providers at the moment a use
 * case is requested.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchAndSaveSplashCategoriesUseCase_Factory implements Factory<FetchAndSaveSplashCategoriesUseCase> {
  private final Provider<CategoryRepository> categoriesRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Keeps the providers as given. Nothing is read here, so a null provider would throw only once
   * get() runs.
   */
  public FetchAndSaveSplashCategoriesUseCase_Factory(
      Provider<CategoryRepository> categoriesRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.categoriesRepositoryProvider = categoriesRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public FetchAndSaveSplashCategoriesUseCase get() {
    return newInstance(categoriesRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static FetchAndSaveSplashCategoriesUseCase_Factory create(
      Provider<CategoryRepository> categoriesRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new FetchAndSaveSplashCategoriesUseCase_Factory(categoriesRepositoryProvider, preferencesManagerProvider);
  }

  /**
   * Static path for callers that already have both dependencies, bypassing the providers.
   */
  public static FetchAndSaveSplashCategoriesUseCase newInstance(
      CategoryRepository categoriesRepository, PreferencesManager preferencesManager) {
    return new FetchAndSaveSplashCategoriesUseCase(categoriesRepository, preferencesManager);
  }
}
