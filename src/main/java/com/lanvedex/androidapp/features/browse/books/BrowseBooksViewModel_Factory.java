/*
 * Builds BrowseBooksViewModel instances from seven dependency providers. The constructor or
 * create() stores the providers. Each get() then asks every provider for one value and hands the
 * seven values to newInstance(), which calls the view model constructor. Because newInstance() is
 * static and takes plain values, it can also be called directly when the dependencies are already
 * at hand.
 */
package com.lanvedex.androidapp.features.browse.books;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.helpers.CorporateAccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowseBooksViewModel_Factory implements Factory<BrowseBooksViewModel> {
  /**
   * The fields hold providers rather than values, so each dependency is fetched only when get()
   * runs, not when the factory is built.
   */
  private final Provider<FollowsRepository> followsRepositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CorporateAccountHelper> corporateAccountHelperProvider;

  /**
   * create() passes its arguments in this same order. Because all seven types differ, reordering
   * that call would fail to compile instead of swapping dependencies.
   */
  public BrowseBooksViewModel_Factory(Provider<FollowsRepository> followsRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
    this.followsRepositoryProvider = followsRepositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.corporateAccountHelperProvider = corporateAccountHelperProvider;
  }

  @Override
  public BrowseBooksViewModel get() {
    return newInstance(followsRepositoryProvider.get(), bookRepositoryProvider.get(), eventTrackerProvider.get(), isLoggedInUseCaseProvider.get(), preferencesManagerProvider.get(), savedStateHandleProvider.get(), corporateAccountHelperProvider.get());
  }

  /**
   * Does the same as the constructor and adds no caching, so two calls give two distinct factories
   * that share the same providers.
   */
  public static BrowseBooksViewModel_Factory create(
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CorporateAccountHelper> corporateAccountHelperProvider) {
    return new BrowseBooksViewModel_Factory(followsRepositoryProvider, bookRepositoryProvider, eventTrackerProvider, isLoggedInUseCaseProvider, preferencesManagerProvider, savedStateHandleProvider, corporateAccountHelperProvider);
  }

  /**
   * Takes already resolved dependencies and passes them straight to the view model constructor in
   * the same order, with no null checks of its own.
   */
  public static BrowseBooksViewModel newInstance(FollowsRepository followsRepository,
      BookRepository bookRepository, EventTracker eventTracker,
      IsLoggedInUseCase isLoggedInUseCase, PreferencesManager preferencesManager,
      SavedStateHandle savedStateHandle, CorporateAccountHelper corporateAccountHelper) {
    return new BrowseBooksViewModel(followsRepository, bookRepository, eventTracker, isLoggedInUseCase, preferencesManager, savedStateHandle, corporateAccountHelper);
  }
}
