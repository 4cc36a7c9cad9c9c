/*
 * Supplies a FirebaseAnalytics instance for dependency injection by taking an application Context
 * from its provider and passing it to SingletonModule.provideFirebaseAnalytics. The constructor
 * and create only capture the module and provider, and get resolves them. The static
 * provideFirebaseAnalytics does the same work for callers that already hold both inputs.
 */
package com.lanvedex.base.modules;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SingletonModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final SingletonModule module;

  private final Provider<Context> applicationContextProvider;

  public SingletonModule_ProvideFirebaseAnalyticsFactory(SingletonModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The Context is fetched on every call and no result is kept here, so each get runs the module
    // method again.
    return provideFirebaseAnalytics(module, applicationContextProvider.get());
  }

  public static SingletonModule_ProvideFirebaseAnalyticsFactory create(SingletonModule module,
      Provider<Context> applicationContextProvider) {
    return new SingletonModule_ProvideFirebaseAnalyticsFactory(module, applicationContextProvider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(SingletonModule instance,
      Context applicationContext) {
    // A null from the module method raises an exception here instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(applicationContext));
  }
}
