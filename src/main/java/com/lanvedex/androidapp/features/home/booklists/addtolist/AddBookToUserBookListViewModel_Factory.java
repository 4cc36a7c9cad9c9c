/*
 * Builds AddBookToUserBookListViewModel instances for Dagger from one BookListRepository provider.
 * The provider is stored at construction or by create. Each get() asks the provider for a
 * repository and passes it to newInstance, which calls the view-model constructor.
 */
package com.lanvedex.androidapp.features.home.booklists.addtolist;

import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddBookToUserBookListViewModel_Factory implements Factory<AddBookToUserBookListViewModel> {
  private final Provider<BookListRepository> bookListRepositoryProvider;

  public AddBookToUserBookListViewModel_Factory(
      Provider<BookListRepository> bookListRepositoryProvider) {
    this.bookListRepositoryProvider = bookListRepositoryProvider;
  }

  @Override
  public AddBookToUserBookListViewModel get() {
    // A new view model is created on every call. Whether it shares a repository with earlier ones
    // depends only on how the provider is scoped.
    return newInstance(bookListRepositoryProvider.get());
  }

  public static AddBookToUserBookListViewModel_Factory create(
      Provider<BookListRepository> bookListRepositoryProvider) {
    return new AddBookToUserBookListViewModel_Factory(bookListRepositoryProvider);
  }

  public static AddBookToUserBookListViewModel newInstance(BookListRepository bookListRepository) {
    return new AddBookToUserBookListViewModel(bookListRepository);
  }
}
