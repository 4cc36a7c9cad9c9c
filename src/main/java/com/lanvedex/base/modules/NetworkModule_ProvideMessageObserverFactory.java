/*
 * Exposes a MessageHandler as a MessageObserver. The handler is fetched from its provider at each
 * get() and passed to NetworkModule's instance method, and a null result from that method throws.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.interfaces.MessageObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMessageObserverFactory implements Factory<MessageObserver> {
  private final NetworkModule module;

  /**
   * The poster and interceptor factories take the same MessageHandler type. Observer and poster
   * are backed by one handler only if this provider returns the same object on each call.
   */
  private final Provider<MessageHandler> messageHandlerProvider;

  public NetworkModule_ProvideMessageObserverFactory(NetworkModule module,
      Provider<MessageHandler> messageHandlerProvider) {
    this.module = module;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public MessageObserver get() {
    // Every call fetches a handler and calls the module again, because no observer is kept here.
    return provideMessageObserver(module, messageHandlerProvider.get());
  }

  public static NetworkModule_ProvideMessageObserverFactory create(NetworkModule module,
      Provider<MessageHandler> messageHandlerProvider) {
    return new NetworkModule_ProvideMessageObserverFactory(module, messageHandlerProvider);
  }

  /**
   * Code that already has the module and a handler can use this method directly, and it applies
   * the same null check.
   */
  public static MessageObserver provideMessageObserver(NetworkModule instance,
      MessageHandler messageHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageObserver(messageHandler));
  }
}
