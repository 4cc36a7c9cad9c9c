/*
 * Builds BookListsViewModel instances for Dagger. The three providers are stored at construction,
 * and create is a static equivalent of the constructor. Each get() asks every provider for a value
 * in constructor order and passes the values to newInstance, which calls the view-model
 * constructor. newInstance can also be called alone when the three dependencies are already in
 * hand.
 */
package com.lanvedex.androidapp.features.home.booklists;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookListsViewModel_Factory implements Factory<BookListsViewModel> {
  private final Provider<BookListRepository> bookListRepositoryProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  public BookListsViewModel_Factory(Provider<BookListRepository> bookListRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider) {
    this.bookListRepositoryProvider = bookListRepositoryProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.accountHelperProvider = accountHelperProvider;
  }

  @Override
  public BookListsViewModel get() {
    // Nothing is cached, so two get() calls yield two separate view models. They share only the
    // objects that the providers themselves choose to reuse.
    return newInstance(bookListRepositoryProvider.get(), isLoggedInUseCaseProvider.get(), accountHelperProvider.get());
  }

  public static BookListsViewModel_Factory create(
      Provider<BookListRepository> bookListRepositoryProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<AccountHelper> accountHelperProvider) {
    return new BookListsViewModel_Factory(bookListRepositoryProvider, isLoggedInUseCaseProvider, accountHelperProvider);
  }

  public static BookListsViewModel newInstance(BookListRepository bookListRepository,
      IsLoggedInUseCase isLoggedInUseCase, AccountHelper accountHelper) {
    return new BookListsViewModel(bookListRepository, isLoggedInUseCase, accountHelper);
  }
}
