/*
 * Provides the CustomerService that NetworkModule creates from a Retrofit object. The Retrofit
 * object is fetched from its provider on each get(), and the module instance is stored in the
 * constructor. A null result from the module is rejected with an exception before it reaches a
 * caller.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.CustomerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCustomerServiceFactory implements Factory<CustomerService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCustomerServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerService get() {
    // The factory keeps no state besides its two references, so every call asks the provider and
    // the module again.
    return provideCustomerService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCustomerServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCustomerServiceFactory(module, retrofitProvider);
  }

  /**
   * This static entry point performs the same delegation and null check for code that already
   * holds both arguments.
   */
  public static CustomerService provideCustomerService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomerService(retrofit));
  }
}
