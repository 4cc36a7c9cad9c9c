/*
 * Builds UserBookListDetailsViewModel instances for Dagger. The constructor stores one Provider
 * each for saved state, the book list repository and the event tracker. Each get() call pulls a
 * value from every Provider and passes them to newInstance, which calls the view model
 * constructor. create is the static entry point that wires the Providers in.
 */
package com.lanvedex.androidapp.features.home.booklists.details;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.booklist.BookListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBookListDetailsViewModel_Factory implements Factory<UserBookListDetailsViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<BookListRepository> repositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public UserBookListDetailsViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repositoryProvider = repositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public UserBookListDetailsViewModel get() {
    // Every call asks all three Providers again and returns a new view model. Whether the
    // repository or tracker is shared between calls depends on their own binding scopes, not on
    // this factory.
    return newInstance(savedStateHandleProvider.get(), repositoryProvider.get(), eventTrackerProvider.get());
  }

  public static UserBookListDetailsViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BookListRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new UserBookListDetailsViewModel_Factory(savedStateHandleProvider, repositoryProvider, eventTrackerProvider);
  }

  /**
   * The argument order must match the view model constructor.
   */
  public static UserBookListDetailsViewModel newInstance(SavedStateHandle savedStateHandle,
      BookListRepository repository, EventTracker eventTracker) {
    return new UserBookListDetailsViewModel(savedStateHandle, repository, eventTracker);
  }
}
