/*
 * Supplies the SdkVersionHelper by calling SingletonModule.provideSdkVersionHelper, which needs no
 * other dependency, either through the instance get or through the static method.
 */
package com.lanvedex.base.modules;

import com.lanvedex.base.helpers.SdkVersionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvideSdkVersionHelperFactory implements Factory<SdkVersionHelper> {
  private final SingletonModule module;

  public SingletonModule_ProvideSdkVersionHelperFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public SdkVersionHelper get() {
    return provideSdkVersionHelper(module);
  }

  public static SingletonModule_ProvideSdkVersionHelperFactory create(SingletonModule module) {
    return new SingletonModule_ProvideSdkVersionHelperFactory(module);
  }

  public static SdkVersionHelper provideSdkVersionHelper(SingletonModule instance) {
    // The module's result is checked for null, and an exception is thrown rather than a null being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSdkVersionHelper());
  }
}
