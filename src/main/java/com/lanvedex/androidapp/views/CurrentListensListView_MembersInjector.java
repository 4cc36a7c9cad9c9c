/*
 * Fills the two injectable fields of a CurrentListensListView, the adapter factory and the
 * connection helper, from Provider instances held since construction. injectMembers asks each
 * provider for a value and passes it to a static setter, and those setters write the fields
 * directly, so they can also be called alone with values the caller already has.
 */
package com.lanvedex.androidapp.views;

import com.lanvedex.androidapp.adapters.LibraryCurrentListensAdapter;
import com.lanvedex.base.network.ConnectionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentListensListView_MembersInjector implements MembersInjector<CurrentListensListView> {
  private final Provider<LibraryCurrentListensAdapter.Factory> libraryAdapterFactoryProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  public CurrentListensListView_MembersInjector(
      Provider<LibraryCurrentListensAdapter.Factory> libraryAdapterFactoryProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.libraryAdapterFactoryProvider = libraryAdapterFactoryProvider;
    this.connectionHelperProvider = connectionHelperProvider;
  }

  public static MembersInjector<CurrentListensListView> create(
      Provider<LibraryCurrentListensAdapter.Factory> libraryAdapterFactoryProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new CurrentListensListView_MembersInjector(libraryAdapterFactoryProvider, connectionHelperProvider);
  }

  @Override
  public void injectMembers(CurrentListensListView instance) {
    // get() runs on every injection, so whether several views share one instance depends on how
    // the providers are bound.
    injectLibraryAdapterFactory(instance, libraryAdapterFactoryProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
  }

  public static void injectLibraryAdapterFactory(CurrentListensListView instance,
      LibraryCurrentListensAdapter.Factory libraryAdapterFactory) {
    instance.libraryAdapterFactory = libraryAdapterFactory;
  }

  public static void injectConnectionHelper(CurrentListensListView instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }
}
