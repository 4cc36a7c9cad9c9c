/*
 * Supplies the default CoroutineDispatcher by calling the method on
 * CoroutinesDispatchersModule.INSTANCE each time get() runs, and throws if that method returns
 * null. The factory holds no state, so create() always hands back one shared object kept in a
 * nested holder class.
 */
package com.lanvedex.base.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return providesDefaultDispatcher();
  }

  public static CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher providesDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutinesDispatchersModule.INSTANCE.providesDefaultDispatcher());
  }

  /**
   * The JVM initializes this holder only when create() first touches INSTANCE, which builds the
   * single factory lazily and without explicit locking.
   */
  private static final class InstanceHolder {
    private static final CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory INSTANCE = new CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory();
  }
}
