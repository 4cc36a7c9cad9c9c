/*
 * Supplies SendAppEventLogUseCase instances to Dagger's object graph from five providers: the log
 * network service, a logger, a Gson instance, the app utilities and a coroutine dispatcher. get()
 * resolves them in that order and forwards the values to newInstance, which calls the constructor,
 * and create builds the factory from the same providers. Parameter order is the same in the
 * constructor, create and newInstance, and mirrors the use case's constructor. A new dependency
 * must therefore be inserted at the matching position in each.
 */
package com.lanvedex.base.usecase;

import com.lanvedex.base.network.LogService;
import com.lanvedex.base.utils.AppUtils;
import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class SendAppEventLogUseCase_Factory implements Factory<SendAppEventLogUseCase> {
  private final Provider<LogService> logServiceProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SendAppEventLogUseCase_Factory(Provider<LogService> logServiceProvider,
      Provider<Logger> loggerProvider, Provider<Gson> gsonProvider,
      Provider<AppUtils> appUtilsProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.logServiceProvider = logServiceProvider;
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SendAppEventLogUseCase get() {
    // Nothing is cached here: each call resolves all five providers and constructs a fresh use
    // case.
    return newInstance(logServiceProvider.get(), loggerProvider.get(), gsonProvider.get(), appUtilsProvider.get(), ioDispatcherProvider.get());
  }

  public static SendAppEventLogUseCase_Factory create(Provider<LogService> logServiceProvider,
      Provider<Logger> loggerProvider, Provider<Gson> gsonProvider,
      Provider<AppUtils> appUtilsProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SendAppEventLogUseCase_Factory(logServiceProvider, loggerProvider, gsonProvider, appUtilsProvider, ioDispatcherProvider);
  }

  public static SendAppEventLogUseCase newInstance(LogService logService, Logger logger, Gson gson,
      AppUtils appUtils, CoroutineDispatcher ioDispatcher) {
    return new SendAppEventLogUseCase(logService, logger, gson, appUtils, ioDispatcher);
  }
}
