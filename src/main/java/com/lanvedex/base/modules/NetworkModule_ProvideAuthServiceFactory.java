/*
 * Obtains the AuthService from NetworkModule by handing it the Retrofit object taken from a
 * provider. The module and the provider are fixed at construction, and the Retrofit lookup happens
 * at every get().
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuthServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthService get() {
    // Retrofit is resolved here and not in the constructor, so building this factory does not
    // require a Retrofit object to exist yet.
    return provideAuthService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideAuthServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthServiceFactory(module, retrofitProvider);
  }

  /**
   * Code that already holds a module and a Retrofit can call this static method without a factory.
   * A null service still throws.
   */
  public static AuthService provideAuthService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideAuthService(retrofit));
  }
}
