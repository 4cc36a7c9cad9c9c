/*
 * Exposes a MessageHandler as a MessagePoster through NetworkModule's instance method. The handler
 * is pulled from its provider whenever get() runs, and a null poster from the module raises an
 * exception.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.helpers.MessageHandler;
import com.lanvedex.base.interfaces.MessagePoster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideMessagePosterFactory implements Factory<MessagePoster> {
  private final NetworkModule module;

  /**
   * This handler provider has the same type as the one in the observer factory. Whether posting
   * and observing reach one object depends on whether that provider hands out a shared instance.
   */
  private final Provider<MessageHandler> messageHandlerProvider;

  public NetworkModule_ProvideMessagePosterFactory(NetworkModule module,
      Provider<MessageHandler> messageHandlerProvider) {
    this.module = module;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  @Override
  public MessagePoster get() {
    // No poster is stored, so each call repeats the handler lookup and the module call.
    return provideMessagePoster(module, messageHandlerProvider.get());
  }

  public static NetworkModule_ProvideMessagePosterFactory create(NetworkModule module,
      Provider<MessageHandler> messageHandlerProvider) {
    return new NetworkModule_ProvideMessagePosterFactory(module, messageHandlerProvider);
  }

  /**
   * This static form serves callers that already hold a handler, and it still rejects null.
   */
  public static MessagePoster provideMessagePoster(NetworkModule instance,
      MessageHandler messageHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessagePoster(messageHandler));
  }
}
