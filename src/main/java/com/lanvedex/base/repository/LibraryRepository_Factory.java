/*
 * Builds LibraryRepository objects from a LibraryService, a ResponseCacheRepository, a Gson
 * instance and a coroutine dispatcher. get() resolves the four providers and hands them to
 * newInstance. The ResponseCacheRepository arrives through its own provider, so it is built by
 * whatever binding the graph has for that type.
 */
package com.lanvedex.base.repository;

import com.lanvedex.base.network.LibraryService;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LibraryRepository_Factory implements Factory<LibraryRepository> {
  private final Provider<LibraryService> serviceProvider;

  /**
   * If this is resolved through ResponseCacheRepository_Factory, it also pulls a
   * DataStore<Preferences> and a PreferencesManager before the library repository exists.
   */
  private final Provider<ResponseCacheRepository> responseCacheRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LibraryRepository_Factory(Provider<LibraryService> serviceProvider,
      Provider<ResponseCacheRepository> responseCacheRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.serviceProvider = serviceProvider;
    this.responseCacheRepositoryProvider = responseCacheRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LibraryRepository get() {
    // A new LibraryRepository is built on each call.
    return newInstance(serviceProvider.get(), responseCacheRepositoryProvider.get(), gsonProvider.get(), ioDispatcherProvider.get());
  }

  public static LibraryRepository_Factory create(Provider<LibraryService> serviceProvider,
      Provider<ResponseCacheRepository> responseCacheRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LibraryRepository_Factory(serviceProvider, responseCacheRepositoryProvider, gsonProvider, ioDispatcherProvider);
  }

  public static LibraryRepository newInstance(LibraryService service,
      ResponseCacheRepository responseCacheRepository, Gson gson,
      CoroutineDispatcher ioDispatcher) {
    return new LibraryRepository(service, responseCacheRepository, gson, ioDispatcher);
  }
}
