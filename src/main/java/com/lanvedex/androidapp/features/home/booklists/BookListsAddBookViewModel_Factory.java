/*
 * Builds BookListsAddBookViewModel from a SavedStateHandle, a BookListRepository and a
 * BookRepository. create stores the three providers. get() reads each of them once per call and
 * forwards them to newInstance. newInstance is the plain constructor call and can also be used
 * without providers.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookListsAddBookViewModel_Factory implements Factory<BookListsAddBookViewModel> {
  /**
   * Named stateHandleProvider rather than savedStateHandleProvider, but it supplies the
   * SavedStateHandle used as the first constructor argument.
   */
  private final Provider<SavedStateHandle> stateHandleProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  public BookListsAddBookViewModel_Factory(Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    this.stateHandleProvider = stateHandleProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
  }

  /**
   * Every call builds a separate view model, and none is kept between calls.
   */
  @Override
  public BookListsAddBookViewModel get() {
    return newInstance(stateHandleProvider.get(), bookListRepositoryProvider.get(), bookRepositoryProvider.get());
  }

  public static BookListsAddBookViewModel_Factory create(
      Provider<SavedStateHandle> stateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider) {
    return new BookListsAddBookViewModel_Factory(stateHandleProvider, bookListRepositoryProvider, bookRepositoryProvider);
  }

  /**
   * Arguments pass straight through in constructor order: stateHandle, bookListRepository,
   * bookRepository.
   */
  public static BookListsAddBookViewModel newInstance(SavedStateHandle stateHandle,
      BookListRepository bookListRepository, BookRepository bookRepository) {
    return new BookListsAddBookViewModel(stateHandle, bookListRepository, bookRepository);
  }
}
