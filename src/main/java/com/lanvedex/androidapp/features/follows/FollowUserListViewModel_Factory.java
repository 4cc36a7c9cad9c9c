/*
 * Builds FollowUserListViewModel instances from a follows repository, an event tracker, a login
 * check and a SavedStateHandle. The constructor and create only store providers. get resolves each
 * provider at call time and passes the values to newInstance, which calls the view model
 * constructor. Because no caller argument is needed, the class implements Factory directly.
 */
package com.lanvedex.androidapp.features.follows;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.viewall.FollowsRepository;
import com.lanvedex.base.usecase.IsLoggedInUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowUserListViewModel_Factory implements Factory<FollowUserListViewModel> {
  private final Provider<FollowsRepository> repositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public FollowUserListViewModel_Factory(Provider<FollowsRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Each call builds a new view model. The providers are called in constructor-argument order, and
   * an exception from any of them propagates to the caller.
   */
  @Override
  public FollowUserListViewModel get() {
    return newInstance(repositoryProvider.get(), eventTrackerProvider.get(), isLoggedInUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the providers without calling them.
   */
  public static FollowUserListViewModel_Factory create(
      Provider<FollowsRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new FollowUserListViewModel_Factory(repositoryProvider, eventTrackerProvider, isLoggedInUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Builds a view model directly from resolved values and skips the providers. The parameter order
   * must match the FollowUserListViewModel constructor.
   */
  public static FollowUserListViewModel newInstance(FollowsRepository repository,
      EventTracker eventTracker, IsLoggedInUseCase isLoggedInUseCase,
      SavedStateHandle savedStateHandle) {
    return new FollowUserListViewModel(repository, eventTracker, isLoggedInUseCase, savedStateHandle);
  }
}
