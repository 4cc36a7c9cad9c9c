/*
 * Builds ResponseCacheRepository objects from a Preferences-typed DataStore and a
 * PreferencesManager. get() resolves both providers and constructs through newInstance.
 */
package com.lanvedex.base.repository;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseCacheRepository_Factory implements Factory<ResponseCacheRepository> {
  /**
   * The DataStore<Preferences> type separates this binding from the DataStore<Cart> used by
   * CartRepository, so the two stores are resolved independently.
   */
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  public ResponseCacheRepository_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public ResponseCacheRepository get() {
    // A new ResponseCacheRepository is made per call; LibraryRepository_Factory obtains one
    // through its own provider, so how often this runs depends on how that provider is bound.
    return newInstance(dataStoreProvider.get(), preferencesManagerProvider.get());
  }

  public static ResponseCacheRepository_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new ResponseCacheRepository_Factory(dataStoreProvider, preferencesManagerProvider);
  }

  public static ResponseCacheRepository newInstance(DataStore<Preferences> dataStore,
      PreferencesManager preferencesManager) {
    return new ResponseCacheRepository(dataStore, preferencesManager);
  }
}
