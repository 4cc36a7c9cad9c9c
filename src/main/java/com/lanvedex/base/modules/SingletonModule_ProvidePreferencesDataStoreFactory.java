/*
 * Supplies the preferences DataStore by handing the application Context from its provider to
 * SingletonModule.providePreferencesDataStore. get resolves the context on each call and keeps no
 * result. The static providePreferencesDataStore does the same work for callers that already hold
 * the module and context.
 */
package com.lanvedex.base.modules;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidePreferencesDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final SingletonModule module;

  private final Provider<Context> appContextProvider;

  public SingletonModule_ProvidePreferencesDataStoreFactory(SingletonModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return providePreferencesDataStore(module, appContextProvider.get());
  }

  public static SingletonModule_ProvidePreferencesDataStoreFactory create(SingletonModule module,
      Provider<Context> appContextProvider) {
    return new SingletonModule_ProvidePreferencesDataStoreFactory(module, appContextProvider);
  }

  public static DataStore<Preferences> providePreferencesDataStore(SingletonModule instance,
      Context appContext) {
    // A null DataStore from the module is rejected with an exception, so it never reaches the code
    // that reads or writes preferences.
    return Preconditions.checkNotNullFromProvides(instance.providePreferencesDataStore(appContext));
  }
}
