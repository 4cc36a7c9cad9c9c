/*
 * Supplies a FirebaseCrashlytics instance for dependency injection by delegating to
 * SingletonModule.provideFirebaseCrashlytics, which takes no inputs, so the factory holds only the
 * module.
 */
package com.lanvedex.base.modules;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SingletonModule_ProvideFirebaseCrashlyticsFactory implements Factory<FirebaseCrashlytics> {
  private final SingletonModule module;

  public SingletonModule_ProvideFirebaseCrashlyticsFactory(SingletonModule module) {
    this.module = module;
  }

  @Override
  public FirebaseCrashlytics get() {
    return provideFirebaseCrashlytics(module);
  }

  public static SingletonModule_ProvideFirebaseCrashlyticsFactory create(SingletonModule module) {
    return new SingletonModule_ProvideFirebaseCrashlyticsFactory(module);
  }

  public static FirebaseCrashlytics provideFirebaseCrashlytics(SingletonModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so consumers never receive a
    // null FirebaseCrashlytics.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseCrashlytics());
  }
}
