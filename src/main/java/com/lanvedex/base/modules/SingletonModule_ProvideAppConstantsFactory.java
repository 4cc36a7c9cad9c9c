/*
 * Returns the AppConstants built by SingletonModule.provideAppConstants, which takes no other
 * dependencies. get() and the static helper both call the module method and throw
 * NullPointerException if it returns null.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.AppConstants;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvideAppConstantsFactory implements Factory<AppConstants> {
  private final SingletonModule module;

  public SingletonModule_ProvideAppConstantsFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public AppConstants get() {
    // Each call invokes the module again; the only state this factory holds is the module.
    return provideAppConstants(module);
  }

  public static SingletonModule_ProvideAppConstantsFactory create(SingletonModule module) {
    return new SingletonModule_ProvideAppConstantsFactory(module);
  }

  public static AppConstants provideAppConstants(SingletonModule instance) {
    // Null is rejected here, not passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideAppConstants());
  }
}
