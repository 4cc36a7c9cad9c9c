/*
 * Builds AddToBookListsViewModel instances for Dagger. On each get call it pulls a
 * SavedStateHandle and a BookListRepository from their Providers and passes them to the
 * constructor through newInstance.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddToBookListsViewModel_Factory implements Factory<AddToBookListsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  public AddToBookListsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
  }

  @Override
  public AddToBookListsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), bookListRepositoryProvider.get());
  }

  public static AddToBookListsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider) {
    return new AddToBookListsViewModel_Factory(savedStateHandleProvider, bookListRepositoryProvider);
  }

  /**
   * Static path that bypasses the Providers, letting a caller pass already resolved dependencies
   * in constructor order.
   */
  public static AddToBookListsViewModel newInstance(SavedStateHandle savedStateHandle,
      BookListRepository bookListRepository) {
    return new AddToBookListsViewModel(savedStateHandle, bookListRepository);
  }
}
