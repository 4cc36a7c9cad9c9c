/*
 * Supplies a ConnectivityManager by handing a Context from its provider to
 * SingletonModule.providesConnectivityManager, once per get call.
 */
package com.lanvedex.androidapp.modules;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvidesConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final SingletonModule module;

  private final Provider<Context> contextProvider;

  public SingletonModule_ProvidesConnectivityManagerFactory(SingletonModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // The Context provider is read only here, so building the factory has no effect on it.
    return providesConnectivityManager(module, contextProvider.get());
  }

  public static SingletonModule_ProvidesConnectivityManagerFactory create(SingletonModule module,
      Provider<Context> contextProvider) {
    return new SingletonModule_ProvidesConnectivityManagerFactory(module, contextProvider);
  }

  public static ConnectivityManager providesConnectivityManager(SingletonModule instance,
      Context context) {
    // A null result from the module raises a NullPointerException at this point rather than
    // reaching callers of get.
    return Preconditions.checkNotNullFromProvides(instance.providesConnectivityManager(context));
  }
}
