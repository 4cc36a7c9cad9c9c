/*
 * Assembles a CustomerAppMessageInterceptor from three dependencies: a Gson, a Logger and a
 * MessageHandler. Each one is taken from its own provider when get() runs and then passed, with
 * the NetworkModule stored at construction, to the module's instance method. A null interceptor
 * from the module becomes an exception. The observer and poster factories take the same
 * MessageHandler type, and whether they share one object depends on what that provider returns.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.network.interceptors.CustomerAppMessageInterceptor;
import com.lanvedex.log.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideCustomerAppMessageInterceptorFactory implements Factory<CustomerAppMessageInterceptor> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * All three providers are kept unresolved until get(), so no Gson, Logger or MessageHandler is
   * created just by building this factory.
   */
  private final Provider<MessageHandler> messageHandlerProvider;

  public NetworkModule_ProvideCustomerAppMessageInterceptorFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<Logger> loggerProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public CustomerAppMessageInterceptor get() {
    // Java evaluates these arguments left to right, so Gson is fetched first, then Logger, then
    // MessageHandler. If an earlier provider throws, the later providers are never called.
    return provideCustomerAppMessageInterceptor(module, gsonProvider.get(), loggerProvider.get(), messageHandlerProvider.get());
  }

  public static NetworkModule_ProvideCustomerAppMessageInterceptorFactory create(
      NetworkModule module, Provider<Gson> gsonProvider, Provider<Logger> loggerProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    return new NetworkModule_ProvideCustomerAppMessageInterceptorFactory(module, gsonProvider, loggerProvider, messageHandlerProvider);
  }

  /**
   * The parameters match the order of the module method. Callers that already hold all three
   * dependencies can use this instead of a factory, with the same null check.
   */
  public static CustomerAppMessageInterceptor provideCustomerAppMessageInterceptor(
      NetworkModule instance, Gson gson, Logger logger, MessageHandler messageHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideCustomerAppMessageInterceptor(gson, logger, messageHandler));
  }
}
