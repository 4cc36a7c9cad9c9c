/*
 * Returns the MessageService that NetworkModule builds from a Retrofit object. Retrofit is fetched
 * from its provider at every get(), and the module instance is stored at construction. A null
 * service from the module causes an exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.MessageService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideMessageServiceFactory implements Factory<MessageService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideMessageServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageService get() {
    // Retrofit is requested here and not in the constructor, so this factory can be built before
    // any Retrofit object exists.
    return provideMessageService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideMessageServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideMessageServiceFactory(module, retrofitProvider);
  }

  /**
   * Callers holding both arguments can use this static method instead of a factory, with the same
   * null check.
   */
  public static MessageService provideMessageService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageService(retrofit));
  }
}
