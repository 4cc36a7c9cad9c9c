/*
 * Builds SearchViewModel instances. get() reads the four providers in constructor order and passes
 * the values to newInstance, which calls the constructor. create() builds a factory from existing
 * providers, and newInstance() builds a view model directly from values the caller supplies.
 */
package com.lanvedex.androidapp.features.search;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.SearchFiltersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<SearchFiltersRepository> searchFiltersRepositoryProvider;

  public SearchViewModel_Factory(Provider<AccountHelper> accountHelperProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<SearchFiltersRepository> searchFiltersRepositoryProvider) {
    this.accountHelperProvider = accountHelperProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.searchFiltersRepositoryProvider = searchFiltersRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Every call reads each provider again, so this factory caches no view model and no
    // dependency. Sharing across calls depends on provider scoping.
    return newInstance(accountHelperProvider.get(), bookRepositoryProvider.get(), eventTrackerProvider.get(), searchFiltersRepositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<AccountHelper> accountHelperProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<SearchFiltersRepository> searchFiltersRepositoryProvider) {
    return new SearchViewModel_Factory(accountHelperProvider, bookRepositoryProvider, eventTrackerProvider, searchFiltersRepositoryProvider);
  }

  public static SearchViewModel newInstance(AccountHelper accountHelper,
      BookRepository bookRepository, EventTracker eventTracker,
      SearchFiltersRepository searchFiltersRepository) {
    // Argument order must match the SearchViewModel constructor. The four types differ, so a
    // mismatch fails to compile instead of swapping values.
    return new SearchViewModel(accountHelper, bookRepository, eventTracker, searchFiltersRepository);
  }
}
