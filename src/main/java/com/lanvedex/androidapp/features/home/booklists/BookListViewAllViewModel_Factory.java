/*
 * Builds BookListViewAllViewModel from a SavedStateHandle and a BookListRepository. create only
 * stores the two providers. get() resolves both providers on each call and delegates to
 * newInstance, which calls the constructor directly.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookListViewAllViewModel_Factory implements Factory<BookListViewAllViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  public BookListViewAllViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
  }

  /**
   * There is no caching, so each call returns a new view model built from freshly read providers.
   */
  @Override
  public BookListViewAllViewModel get() {
    return newInstance(savedStateHandleProvider.get(), bookListRepositoryProvider.get());
  }

  public static BookListViewAllViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider) {
    return new BookListViewAllViewModel_Factory(savedStateHandleProvider, bookListRepositoryProvider);
  }

  public static BookListViewAllViewModel newInstance(SavedStateHandle savedStateHandle,
      BookListRepository bookListRepository) {
    return new BookListViewAllViewModel(savedStateHandle, bookListRepository);
  }
}
