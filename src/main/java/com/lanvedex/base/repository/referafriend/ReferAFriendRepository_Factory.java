/*
 * Supplies ReferAFriendRepository instances to Dagger's object graph, pairing the referral network
 * service with the coroutine dispatcher the repository receives. get() resolves both providers and
 * passes the results to newInstance, which calls the constructor, while create only wraps the two
 * providers.
 */
package com.lanvedex.base.repository.referafriend;

import com.lanvedex.base.network.ReferAFriendService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ReferAFriendRepository_Factory implements Factory<ReferAFriendRepository> {
  private final Provider<ReferAFriendService> referAFriendServiceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public ReferAFriendRepository_Factory(
      Provider<ReferAFriendService> referAFriendServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.referAFriendServiceProvider = referAFriendServiceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public ReferAFriendRepository get() {
    // Each call asks both providers afresh and constructs a new repository. Whether the service or
    // the dispatcher is shared between repositories depends on the providers' own bindings, not on
    // this factory.
    return newInstance(referAFriendServiceProvider.get(), ioDispatcherProvider.get());
  }

  public static ReferAFriendRepository_Factory create(
      Provider<ReferAFriendService> referAFriendServiceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new ReferAFriendRepository_Factory(referAFriendServiceProvider, ioDispatcherProvider);
  }

  public static ReferAFriendRepository newInstance(ReferAFriendService referAFriendService,
      CoroutineDispatcher ioDispatcher) {
    return new ReferAFriendRepository(referAFriendService, ioDispatcher);
  }
}
