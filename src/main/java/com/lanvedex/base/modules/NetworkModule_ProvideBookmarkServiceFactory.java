/*
 * Supplies the BookmarkService that NetworkModule builds from a Retrofit object. The Retrofit
 * object comes from a provider that is consulted at each get(), and the module instance is stored
 * at construction. A null service from the module is turned into an exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.BookmarkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideBookmarkServiceFactory implements Factory<BookmarkService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideBookmarkServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BookmarkService get() {
    // Nothing is memoized here, so two get() calls mean two Retrofit lookups and two calls into
    // the module.
    return provideBookmarkService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideBookmarkServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideBookmarkServiceFactory(module, retrofitProvider);
  }

  /**
   * This static helper does the same work without a factory object and throws if the module
   * returns null.
   */
  public static BookmarkService provideBookmarkService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideBookmarkService(retrofit));
  }
}
