/*
 * Creates LoggingInterceptor instances from a PreferencesManager and a Logger. get resolves both
 * providers and hands them to newInstance. create and the constructor only capture the providers,
 * so building the factory touches neither dependency.
 */
package com.lanvedex.base.network.interceptors;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoggingInterceptor_Factory implements Factory<LoggingInterceptor> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<Logger> loggerProvider;

  public LoggingInterceptor_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<Logger> loggerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LoggingInterceptor get() {
    // A fresh interceptor is returned from every call. Preferences are resolved before the logger
    // because Java evaluates arguments left to right.
    return newInstance(preferencesManagerProvider.get(), loggerProvider.get());
  }

  public static LoggingInterceptor_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Logger> loggerProvider) {
    return new LoggingInterceptor_Factory(preferencesManagerProvider, loggerProvider);
  }

  public static LoggingInterceptor newInstance(PreferencesManager preferencesManager,
      Logger logger) {
    return new LoggingInterceptor(preferencesManager, logger);
  }
}
