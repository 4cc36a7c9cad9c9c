/*
 * Wraps SingletonModule.provideFlavorConfig as a provider of FlavorConfigInterface, using the
 * module instance passed at construction.
 */
package com.lanvedex.androidapp.modules;

import com.lanvedex.androidapp.config.FlavorConfigInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvideFlavorConfigFactory implements Factory<FlavorConfigInterface> {
  private final SingletonModule module;

  public SingletonModule_ProvideFlavorConfigFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public FlavorConfigInterface get() {
    return provideFlavorConfig(module);
  }

  public static SingletonModule_ProvideFlavorConfigFactory create(SingletonModule module) {
    return new SingletonModule_ProvideFlavorConfigFactory(module);
  }

  public static FlavorConfigInterface provideFlavorConfig(SingletonModule instance) {
    // Calls the module every time get runs and rejects a null result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFlavorConfig());
  }
}
