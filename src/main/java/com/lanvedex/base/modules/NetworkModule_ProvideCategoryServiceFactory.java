/*
 * Gets the CategoryService from NetworkModule by passing it the Retrofit object read from a
 * provider at each get(). The module is captured once in the constructor, and the result is
 * checked for null before it is returned.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.CategoryService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideCategoryServiceFactory implements Factory<CategoryService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCategoryServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CategoryService get() {
    // The Retrofit provider is read only at this point, so constructing the factory does not
    // trigger building Retrofit.
    return provideCategoryService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideCategoryServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCategoryServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers that hold a module and a Retrofit can use this method directly. A null service from
   * provideCategoryService throws a NullPointerException.
   */
  public static CategoryService provideCategoryService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryService(retrofit));
  }
}
