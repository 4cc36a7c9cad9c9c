/*
 * Builds a CoroutineScope by passing a dispatcher to CoroutinesScopesModule.INSTANCE and throws if
 * the module returns null. The dispatcher provider is stored at construction, but it is queried
 * only inside get(), so a dispatcher is looked up again on every call.
 */
package com.lanvedex.base.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesScopesModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public CoroutinesScopesModule_ProvidesCoroutineScopeFactory(
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // The factory keeps no result between calls, so whether callers share one scope depends on the
    // module method and the dispatcher provider.
    return providesCoroutineScope(defaultDispatcherProvider.get());
  }

  public static CoroutinesScopesModule_ProvidesCoroutineScopeFactory create(
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new CoroutinesScopesModule_ProvidesCoroutineScopeFactory(defaultDispatcherProvider);
  }

  public static CoroutineScope providesCoroutineScope(CoroutineDispatcher defaultDispatcher) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException at
    // this point, so no caller receives a null scope.
    return Preconditions.checkNotNullFromProvides(CoroutinesScopesModule.INSTANCE.providesCoroutineScope(defaultDispatcher));
  }
}
