/*
 * Builds ReferAFriendViewModel instances for Dagger. get() takes a referral repository, a book
 * repository and an event tracker from its providers and passes them to newInstance, which calls
 * the constructor in exactly that order.
 */
package com.lanvedex.androidapp.features.profile.referafriend;

import com.lanvedex.androidapp.repository.BookRepository;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.referafriend.ReferAFriendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers, not values, so each get() resolves all three dependencies again and returns a
 * new view model.
 */
public final class ReferAFriendViewModel_Factory implements Factory<ReferAFriendViewModel> {
  private final Provider<ReferAFriendRepository> repositoryProvider;

  private final Provider<BookRepository> bookRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public ReferAFriendViewModel_Factory(Provider<ReferAFriendRepository> repositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.bookRepositoryProvider = bookRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public ReferAFriendViewModel get() {
    return newInstance(repositoryProvider.get(), bookRepositoryProvider.get(), eventTrackerProvider.get());
  }

  public static ReferAFriendViewModel_Factory create(
      Provider<ReferAFriendRepository> repositoryProvider,
      Provider<BookRepository> bookRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new ReferAFriendViewModel_Factory(repositoryProvider, bookRepositoryProvider, eventTrackerProvider);
  }

  /**
   * Static path for callers holding plain values instead of providers; the two repository
   * arguments differ in type, and their order must match ReferAFriendViewModel's constructor.
   */
  public static ReferAFriendViewModel newInstance(ReferAFriendRepository repository,
      BookRepository bookRepository, EventTracker eventTracker) {
    return new ReferAFriendViewModel(repository, bookRepository, eventTracker);
  }
}
