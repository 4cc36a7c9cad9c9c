/*
 * Obtains the LibraryService from NetworkModule by giving it the Retrofit object fetched from a
 * provider on each get(). The module reference is fixed in the constructor, and a null return from
 * the module throws.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.LibraryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLibraryServiceFactory implements Factory<LibraryService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLibraryServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LibraryService get() {
    // Retrofit is resolved only here, so creating this factory does not depend on Retrofit already
    // being built.
    return provideLibraryService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideLibraryServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLibraryServiceFactory(module, retrofitProvider);
  }

  /**
   * This static helper runs the same module call and null check for code that supplies its own
   * module and Retrofit.
   */
  public static LibraryService provideLibraryService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideLibraryService(retrofit));
  }
}
