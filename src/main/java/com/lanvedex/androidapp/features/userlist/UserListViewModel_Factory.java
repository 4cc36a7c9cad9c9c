/*
 * Creates UserListViewModel objects from two providers, one for FollowsRepository and one for
 * SavedStateHandle. get() reads both providers and hands the results to newInstance, which calls
 * the view model constructor. create() is a static form of the constructor.
 */
package com.lanvedex.androidapp.features.userlist;

import androidx.lifecycle.SavedStateHandle;

import com.lanvedex.base.repository.viewall.FollowsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserListViewModel_Factory implements Factory<UserListViewModel> {
  private final Provider<FollowsRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public UserListViewModel_Factory(Provider<FollowsRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UserListViewModel get() {
    // Both providers are read on every call, so each view model receives whatever repository and
    // SavedStateHandle the providers supply at that moment.
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UserListViewModel_Factory create(Provider<FollowsRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UserListViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  /**
   * Builds the view model directly when both dependencies are already available, without going
   * through the providers.
   */
  public static UserListViewModel newInstance(FollowsRepository repository,
      SavedStateHandle savedStateHandle) {
    return new UserListViewModel(repository, savedStateHandle);
  }
}
