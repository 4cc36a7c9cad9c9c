/*
 * Creates BookListDetailsViewModel instances for Dagger from five Providers: saved state, the book
 * list and follows repositories, preferences, and the event tracker. get reads each Provider in
 * constructor order and hands the values to newInstance, which calls the constructor.
 */
package com.lanvedex.androidapp.features.home.booklists;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.repository.booklist.BookListRepository;
import com.lanvedex.base.repository.viewall.FollowsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookListDetailsViewModel_Factory implements Factory<BookListDetailsViewModel> {
  /**
   * Provider fields are fixed at construction and read only inside get.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookListRepository> repositoryProvider;

  private final Provider<FollowsRepository> followsRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public BookListDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> repositoryProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.followsRepositoryProvider = followsRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public BookListDetailsViewModel get() {
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), followsRepositoryProvider.get(), preferencesManagerProvider.get(), eventTrackerProvider.get());
  }

  /**
   * Only wraps the given Providers; none of them is read until get is called.
   */
  public static BookListDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> repositoryProvider,
      Provider<FollowsRepository> followsRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new BookListDetailsViewModel_Factory(savedStateHandleProvider, repositoryProvider, followsRepositoryProvider, preferencesManagerProvider, eventTrackerProvider);
  }

  /**
   * Takes dependencies that are already resolved, so arguments must follow the constructor's
   * order: saved state, repository, follows repository, preferences manager, event tracker.
   */
  public static BookListDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      BookListRepository repository, FollowsRepository followsRepository,
      PreferencesManager preferencesManager, EventTracker eventTracker) {
    return new BookListDetailsViewModel(savedStateHandle, repository, followsRepository, preferencesManager, eventTracker);
  }
}
