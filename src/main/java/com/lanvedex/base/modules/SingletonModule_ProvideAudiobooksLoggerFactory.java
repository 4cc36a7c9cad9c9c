/*
 * Returns the Logger made by SingletonModule.provideAudiobooksLogger, which needs no other
 * dependencies. get() calls the static helper, and the helper throws NullPointerException on a
 * null logger.
 */
package com.lanvedex.base.modules;

import com.lanvedex.log.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvideAudiobooksLoggerFactory implements Factory<Logger> {
  private final SingletonModule module;

  public SingletonModule_ProvideAudiobooksLoggerFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    // The module method runs on every call; any sharing of one logger is decided outside this
    // factory.
    return provideAudiobooksLogger(module);
  }

  public static SingletonModule_ProvideAudiobooksLoggerFactory create(SingletonModule module) {
    return new SingletonModule_ProvideAudiobooksLoggerFactory(module);
  }

  public static Logger provideAudiobooksLogger(SingletonModule instance) {
    // checkNotNullFromProvides raises NullPointerException for a null logger.
    return Preconditions.checkNotNullFromProvides(instance.provideAudiobooksLogger());
  }
}
