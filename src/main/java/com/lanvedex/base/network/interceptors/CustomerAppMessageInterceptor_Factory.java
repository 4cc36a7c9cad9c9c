/*
 * Creates CustomerAppMessageInterceptor instances from three dependencies: a Gson instance, a
 * Logger and a MessagePoster. The providers are stored at construction and resolved only inside
 * get. get forwards the values to newInstance, the one spot that calls the interceptor
 * constructor.
 */
package com.lanvedex.base.network.interceptors;

import com.lanvedex.base.interfaces.MessagePoster;
import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerAppMessageInterceptor_Factory implements Factory<CustomerAppMessageInterceptor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MessagePoster> messagePosterProvider;

  public CustomerAppMessageInterceptor_Factory(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider, Provider<MessagePoster> messagePosterProvider) {
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
    this.messagePosterProvider = messagePosterProvider;
  }

  @Override
  public CustomerAppMessageInterceptor get() {
    // The providers are queried in the order Gson, Logger, MessagePoster on each call, and nothing
    // is cached, so each call yields a separate interceptor.
    return newInstance(gsonProvider.get(), loggerProvider.get(), messagePosterProvider.get());
  }

  public static CustomerAppMessageInterceptor_Factory create(Provider<Gson> gsonProvider,
      Provider<Logger> loggerProvider, Provider<MessagePoster> messagePosterProvider) {
    return new CustomerAppMessageInterceptor_Factory(gsonProvider, loggerProvider, messagePosterProvider);
  }

  public static CustomerAppMessageInterceptor newInstance(Gson gson, Logger logger,
      MessagePoster messagePoster) {
    return new CustomerAppMessageInterceptor(gson, logger, messagePoster);
  }
}
