/*
 * Supplies the LogService that NetworkModule creates from a Retrofit object, which is obtained
 * from its provider whenever get() is called. The module instance is captured at construction, and
 * a null service from the module is turned into an exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.LogService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideLogServiceFactory implements Factory<LogService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideLogServiceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LogService get() {
    // Each invocation asks the provider for Retrofit again and calls the module again, because
    // this factory holds no result.
    return provideLogService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideLogServiceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideLogServiceFactory(module, retrofitProvider);
  }

  /**
   * Code holding both arguments can call this static method directly and gets the same non-null
   * check.
   */
  public static LogService provideLogService(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideLogService(retrofit));
  }
}
