/*
 * Builds UserBookListAddBookViewModel instances for Dagger from a SavedStateHandle, a
 * BookListRepository and a BookRepository. The constructor or create keeps the three providers.
 * Each get() asks every provider for a value in that order and hands the values to newInstance,
 * which calls the view-model constructor. newInstance also serves callers that already hold the
 * dependencies.
 */
package com.lanvedex.androidapp.features.home.booklists.addbook;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBookListAddBookViewModel_Factory implements Factory<UserBookListAddBookViewModel> {
  private final Provider<SavedStateHandle> stateHandleProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  public UserBookListAddBookViewModel_Factory(Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  @Override
  public UserBookListAddBookViewModel get() {
    // The SavedStateHandle is requested per call, so each view model is built with whatever handle
    // the provider supplies at that moment. No instance is cached, so repeated calls create new
    // view models.
    return newInstance(stateHandleProvider.get(), bookListRepositoryProvider.get(), bookRepositoryProvider.get());
  }

  public static UserBookListAddBookViewModel_Factory create(
      Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    return new UserBookListAddBookViewModel_Factory(stateHandleProvider, bookListRepositoryProvider, bookRepositoryProvider);
  }

  public static UserBookListAddBookViewModel newInstance(SavedStateHandle stateHandle,
      BookListRepository bookListRepository, BookRepository bookRepository) {
    return new UserBookListAddBookViewModel(stateHandle, bookListRepository, bookRepository);
  }
}
