/*
 * Supplies FollowsRepository instances to Dagger's object graph from three providers: the follows
 * network service, the preferences manager and a coroutine dispatcher. get() resolves all three
 * and forwards them to newInstance, which calls the constructor, and create builds the factory
 * from the providers. The argument order in get(), create and newInstance matches the
 * constructor's, so it must stay aligned if a dependency is added.
 */
package com.lanvedex.base.repository.viewall;

import com.lanvedex.base.network.FollowsService;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FollowsRepository_Factory implements Factory<FollowsRepository> {
  private final Provider<FollowsService> followsServiceProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FollowsRepository_Factory(Provider<FollowsService> followsServiceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.followsServiceProvider = followsServiceProvider;
    this.preferencesProvider = preferencesProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FollowsRepository get() {
    // Providers are queried left to right, then a new repository is built per call.
    return newInstance(followsServiceProvider.get(), preferencesProvider.get(), ioDispatcherProvider.get());
  }

  public static FollowsRepository_Factory create(
      Provider<FollowsService> followsServiceProvider,
      Provider<PreferencesManager> preferencesProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FollowsRepository_Factory(followsServiceProvider, preferencesProvider, ioDispatcherProvider);
  }

  public static FollowsRepository newInstance(FollowsService followsService,
      PreferencesManager preferences, CoroutineDispatcher ioDispatcher) {
    return new FollowsRepository(followsService, preferences, ioDispatcher);
  }
}
