/*
 * Produces the InstaCreditPurchaseService by passing a Retrofit object to an instance method of
 * NetworkModule. Retrofit comes from a provider that is read at each get(), and the module is
 * stored at construction. If the module returns null, a NullPointerException is thrown instead of
 * handing back null.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.InstaCreditPurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideInstaCreditPurchaseServiceFactory implements Factory<InstaCreditPurchaseService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideInstaCreditPurchaseServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InstaCreditPurchaseService get() {
    // Nothing is cached, so every call repeats both the Retrofit lookup and the call to
    // provideInstaCreditPurchaseService.
    return provideInstaCreditPurchaseService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideInstaCreditPurchaseServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideInstaCreditPurchaseServiceFactory(module, retrofitProvider);
  }

  /**
   * This static version lets a caller that already holds the module and Retrofit get the service
   * without a factory, and it applies the same null check.
   */
  public static InstaCreditPurchaseService provideInstaCreditPurchaseService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstaCreditPurchaseService(retrofit));
  }
}
