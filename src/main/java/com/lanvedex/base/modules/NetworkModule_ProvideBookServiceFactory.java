/*
 * Produces the BookService by giving NetworkModule the Retrofit object obtained from a provider
 * when get() runs. The module reference is set once in the constructor, and a null return from the
 * module throws.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.BookService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBookServiceFactory implements Factory<BookService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBookServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookService get() {
    // The provider is asked for Retrofit on each call, so this factory always passes whatever that
    // provider currently returns.
    return provideBookService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideBookServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBookServiceFactory(module, retrofitProvider);
  }

  /**
   * Code that already holds both arguments can use this method without creating a factory, and it
   * keeps the same non-null guarantee.
   */
  public static BookService provideBookService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookService(retrofit));
  }
}
