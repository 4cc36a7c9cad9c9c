/*
 * Builds AppUtils objects for Dagger. The factory keeps a Context provider and a Logger provider,
 * and each get() call takes values from both and passes them to newInstance, which calls the
 * AppUtils constructor.
 */
package com.lanvedex.base.utils;

import android.content.Context;

import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUtils_Factory implements Factory<AppUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public AppUtils_Factory(Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AppUtils get() {
    // Nothing is cached here, so every get() constructs a new AppUtils.
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static AppUtils_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new AppUtils_Factory(contextProvider, loggerProvider);
  }

  public static AppUtils newInstance(Context context, Logger logger) {
    return new AppUtils(context, logger);
  }
}
