/*
 * Supplies the AudiobooksApp instance by passing a Context, taken from its provider on each get,
 * to SingletonModule.provideApplicationInstance.
 */
package com.lanvedex.androidapp.modules;

import android.content.Context;

import com.lanvedex.androidapp.AudiobooksApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvideApplicationInstanceFactory implements Factory<AudiobooksApp> {
  private final SingletonModule module;

  private final Provider<Context> contextProvider;

  public SingletonModule_ProvideApplicationInstanceFactory(SingletonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudiobooksApp get() {
    // The Context provider is read only here, so constructing the factory does not touch it. Each
    // get calls the module again.
    return provideApplicationInstance(module, contextProvider.get());
  }

  public static SingletonModule_ProvideApplicationInstanceFactory create(SingletonModule module,
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvideApplicationInstanceFactory(module, contextProvider);
  }

  public static AudiobooksApp provideApplicationInstance(SingletonModule instance,
      Context context) {
    // A null result from the module fails here with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationInstance(context));
  }
}
