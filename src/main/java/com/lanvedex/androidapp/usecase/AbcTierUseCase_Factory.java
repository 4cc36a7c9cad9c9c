/*
 * Supplies AbcTierUseCase objects, which need no dependencies, through one shared factory.
 */
package com.lanvedex.androidapp.usecase;

import dagger.internal.Factory;

public final class AbcTierUseCase_Factory implements Factory<AbcTierUseCase> {
  @Override
  public AbcTierUseCase get() {
    return newInstance();
  }

  public static AbcTierUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AbcTierUseCase newInstance() {
    return new AbcTierUseCase();
  }

  /**
   * Initialized on first use, so the shared factory is built lazily and once, under the JVM's
   * class-initialization locking.
   */
  private static final class InstanceHolder {
    private static final AbcTierUseCase_Factory INSTANCE = new AbcTierUseCase_Factory();
  }
}
