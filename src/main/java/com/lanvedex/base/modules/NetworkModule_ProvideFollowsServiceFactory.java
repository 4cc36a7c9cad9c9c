/*
 * Returns the FollowsService built by NetworkModule from a Retrofit object, which is read from its
 * provider whenever get() runs. The module instance is set once in the constructor, and a null
 * service from the module causes an exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.FollowsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideFollowsServiceFactory implements Factory<FollowsService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideFollowsServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FollowsService get() {
    // Because Retrofit is requested here and not in the constructor, the order in which factories
    // are wired does not need Retrofit to be ready first.
    return provideFollowsService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideFollowsServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideFollowsServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers can use this without a factory when they hold both arguments, and a null service from
   * the module still throws.
   */
  public static FollowsService provideFollowsService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideFollowsService(retrofit));
  }
}
