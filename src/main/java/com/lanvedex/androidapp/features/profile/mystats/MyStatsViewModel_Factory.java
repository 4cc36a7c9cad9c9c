/*
 * Builds MyStatsViewModel instances for Dagger. get() takes a stats repository, preferences
 * manager and feature check from its providers and hands them to newInstance, which calls the
 * constructor in that argument order.
 */
package com.lanvedex.androidapp.features.profile.mystats;

import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.MyStatsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Stores providers rather than values, so every get() resolves the three dependencies again and
 * returns a new view model.
 */
public final class MyStatsViewModel_Factory implements Factory<MyStatsViewModel> {
  private final Provider<MyStatsRepository> repositoryProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  public MyStatsViewModel_Factory(Provider<MyStatsRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  @Override
  public MyStatsViewModel get() {
    return newInstance(repositoryProvider.get(), preferencesProvider.get(), featureCheckProvider.get());
  }

  public static MyStatsViewModel_Factory create(Provider<MyStatsRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    return new MyStatsViewModel_Factory(repositoryProvider, preferencesProvider, featureCheckProvider);
  }

  /**
   * Static path for callers that already hold plain values; the argument order must match
   * MyStatsViewModel's constructor.
   */
  public static MyStatsViewModel newInstance(MyStatsRepository repository,
      PreferencesManager preferences, FeatureCheck featureCheck) {
    return new MyStatsViewModel(repository, preferences, featureCheck);
  }
}
