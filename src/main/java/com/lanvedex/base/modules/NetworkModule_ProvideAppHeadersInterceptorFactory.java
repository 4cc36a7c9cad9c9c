/*
 * Creates the AppHeadersInterceptor by calling an instance method on a NetworkModule object that
 * is supplied at construction. The interceptor takes no other inputs, and a null result throws.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.interceptors.AppHeadersInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAppHeadersInterceptorFactory implements Factory<AppHeadersInterceptor> {
  /**
   * The coroutine and data store factories call a static INSTANCE. This factory instead needs a
   * live NetworkModule, so create() must be given one.
   */
  private final NetworkModule module;

  public NetworkModule_ProvideAppHeadersInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AppHeadersInterceptor get() {
    return provideAppHeadersInterceptor(module);
  }

  public static NetworkModule_ProvideAppHeadersInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideAppHeadersInterceptorFactory(module);
  }

  /**
   * Each call goes straight to the module, so repeated calls return whatever
   * provideAppHeadersInterceptor yields each time.
   */
  public static AppHeadersInterceptor provideAppHeadersInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppHeadersInterceptor());
  }
}
