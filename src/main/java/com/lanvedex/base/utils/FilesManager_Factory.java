/*
 * Supplies FilesManager objects to Dagger. Each one gets a Context and a Logger taken from the two
 * stored providers at the moment get() runs. newInstance does the same construction for callers
 * that already hold both values.
 */
package com.lanvedex.base.utils;

import android.content.Context;

import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilesManager_Factory implements Factory<FilesManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public FilesManager_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public FilesManager get() {
    // Context is fetched before Logger, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static FilesManager_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new FilesManager_Factory(contextProvider, loggerProvider);
  }

  public static FilesManager newInstance(Context context, Logger logger) {
    return new FilesManager(context, logger);
  }
}
