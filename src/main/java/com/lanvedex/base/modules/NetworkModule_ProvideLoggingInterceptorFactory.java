/*
 * Builds a LoggingInterceptor by giving NetworkModule a PreferencesManager and a Logger. Both are
 * pulled from their providers on every get() call, and the NetworkModule instance is fixed at
 * construction. A null interceptor from the module throws instead of being returned.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.network.interceptors.LoggingInterceptor;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideLoggingInterceptorFactory implements Factory<LoggingInterceptor> {
  private final NetworkModule module;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * The two providers are stored unresolved, so building the factory creates neither a
   * PreferencesManager nor a Logger.
   */
  private final Provider<Logger> loggerProvider;

  public NetworkModule_ProvideLoggingInterceptorFactory(NetworkModule module,
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LoggingInterceptor get() {
    // Java evaluates arguments left to right, so PreferencesManager is requested before Logger. If
    // its provider throws, Logger is never fetched. Both are requested again on every call.
    return provideLoggingInterceptor(module, preferencesManagerProvider.get(), loggerProvider.get());
  }

  public static NetworkModule_ProvideLoggingInterceptorFactory create(NetworkModule module,
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Logger> loggerProvider) {
    return new NetworkModule_ProvideLoggingInterceptorFactory(module, preferencesManagerProvider, loggerProvider);
  }

  /**
   * Callers that already hold both dependencies can use this static method instead of creating a
   * factory, with the same null check.
   */
  public static LoggingInterceptor provideLoggingInterceptor(NetworkModule instance,
      PreferencesManager preferencesManager, Logger logger) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor(preferencesManager, logger));
  }
}
