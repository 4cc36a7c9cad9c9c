/*
 * Builds AddAndEditBookmarksViewModel objects for Dagger. The constructor only stores three
 * providers. Each get() call pulls a value from every provider and passes them to newInstance,
 * which calls the view model constructor. create() is the static way to wrap the providers, and
 * newInstance can be called directly with objects that are already resolved.
 */
package com.lanvedex.androidapp.features.library.mynotes;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookmarksRepository;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddAndEditBookmarksViewModel_Factory implements Factory<AddAndEditBookmarksViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BookmarksRepository> bookmarksRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AddAndEditBookmarksViewModel_Factory(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.bookmarksRepositoryProvider = bookmarksRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AddAndEditBookmarksViewModel get() {
    return newInstance(preferencesManagerProvider.get(), bookmarksRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AddAndEditBookmarksViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarksRepository> bookmarksRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AddAndEditBookmarksViewModel_Factory(preferencesManagerProvider, bookmarksRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Uses no providers at all. The argument order must match the AddAndEditBookmarksViewModel
   * constructor.
   */
  public static AddAndEditBookmarksViewModel newInstance(PreferencesManager preferencesManager,
      BookmarksRepository bookmarksRepository, SavedStateHandle savedStateHandle) {
    return new AddAndEditBookmarksViewModel(preferencesManager, bookmarksRepository, savedStateHandle);
  }
}
