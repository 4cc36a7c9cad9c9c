/*
 * Supplies ChatServiceImpl objects to Dagger from a Context provider and a Logger provider. create
 * wraps the providers, get() resolves both on each call, and newInstance runs the constructor with
 * the resolved values.
 */
package com.lanvedex.cschat;

import android.content.Context;

import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatServiceImpl_Factory implements Factory<ChatServiceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public ChatServiceImpl_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ChatServiceImpl get() {
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static ChatServiceImpl_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new ChatServiceImpl_Factory(contextProvider, loggerProvider);
  }

  /**
   * Static path for building a ChatServiceImpl from values already at hand, with no providers
   * involved.
   */
  public static ChatServiceImpl newInstance(Context context, Logger logger) {
    return new ChatServiceImpl(context, logger);
  }
}
