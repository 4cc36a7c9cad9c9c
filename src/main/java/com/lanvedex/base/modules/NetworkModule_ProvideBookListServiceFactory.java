/*
 * Returns the BookListService built by NetworkModule from a Retrofit object. The Retrofit object
 * is read from its provider on each get() and passed together with the module instance stored at
 * construction. A null service from the module is rejected with an exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.BookListService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBookListServiceFactory implements Factory<BookListService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBookListServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookListService get() {
    // Both the Retrofit lookup and the module call repeat on every invocation, because the factory
    // stores no service.
    return provideBookListService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideBookListServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBookListServiceFactory(module, retrofitProvider);
  }

  /**
   * The static form applies the same null check for callers that supply their own module and
   * Retrofit.
   */
  public static BookListService provideBookListService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookListService(retrofit));
  }
}
