/*
 * Builds UserBookListViewAllViewModel instances for Dagger. The constructor stores one Provider
 * each for saved state, the book list repository and the logged-in check use case. Each get() call
 * pulls a value from every Provider and passes them to newInstance, which calls the view model
 * constructor. create is the static entry point that wires the Providers in.
 */
package com.lanvedex.androidapp.features.home.booklists.viewall;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBookListViewAllViewModel_Factory implements Factory<UserBookListViewAllViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  public UserBookListViewAllViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
  }

  @Override
  public UserBookListViewAllViewModel get() {
    // Every call asks all three Providers again and returns a new view model. Whether the
    // repository or use case is shared between calls depends on their own binding scopes, not on
    // this factory.
    return newInstance(savedStateHandleProvider.get(), bookListRepositoryProvider.get(), isLoggedInUseCaseProvider.get());
  }

  public static UserBookListViewAllViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider) {
    return new UserBookListViewAllViewModel_Factory(savedStateHandleProvider, bookListRepositoryProvider, isLoggedInUseCaseProvider);
  }

  /**
   * The argument order must match the view model constructor, which takes the SavedStateHandle
   * first.
   */
  public static UserBookListViewAllViewModel newInstance(SavedStateHandle savedStateHandle,
      BookListRepository bookListRepository, IsLoggedInUseCase isLoggedInUseCase) {
    return new UserBookListViewAllViewModel(savedStateHandle, bookListRepository, isLoggedInUseCase);
  }
}
