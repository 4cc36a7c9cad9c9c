/*
 * Supplies SyncFreeBooksUseCase instances. Three Providers are stored at construction: the
 * bookmark helper, the book media URLs use case, and a CoroutineDispatcher held under the io name.
 * Each get() reads all three once and passes the values through newInstance to the use case
 * constructor.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SyncFreeBooksUseCase_Factory implements Factory<SyncFreeBooksUseCase> {
  private final Provider<BookmarkHelper> bookmarkHelperProvider;

  private final Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider;

  // Any CoroutineDispatcher binding satisfies this type. Which dispatcher arrives depends entirely
  // on what the Provider was bound to, not on the field name.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SyncFreeBooksUseCase_Factory(Provider<BookmarkHelper> bookmarkHelperProvider,
      Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.bookmarkHelperProvider = bookmarkHelperProvider;
    this.getBookMediaUrlsUseCaseProvider = getBookMediaUrlsUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SyncFreeBooksUseCase get() {
    // A new use case is built on every call, and the factory caches nothing between calls.
    return newInstance(bookmarkHelperProvider.get(), getBookMediaUrlsUseCaseProvider.get(), ioDispatcherProvider.get());
  }

  public static SyncFreeBooksUseCase_Factory create(
      Provider<BookmarkHelper> bookmarkHelperProvider,
      Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SyncFreeBooksUseCase_Factory(bookmarkHelperProvider, getBookMediaUrlsUseCaseProvider, ioDispatcherProvider);
  }

  public static SyncFreeBooksUseCase newInstance(BookmarkHelper bookmarkHelper,
      GetBookMediaUrlsUseCase getBookMediaUrlsUseCase, CoroutineDispatcher ioDispatcher) {
    return new SyncFreeBooksUseCase(bookmarkHelper, getBookMediaUrlsUseCase, ioDispatcher);
  }
}
