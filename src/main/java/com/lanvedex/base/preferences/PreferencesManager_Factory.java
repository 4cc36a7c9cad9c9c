/*
 * Supplies PreferencesManager objects built from a Context, an AccountHelper and a
 * FirebaseAnalytics handle. The constructor and create only store the three providers. get()
 * resolves them and passes them to newInstance. Callers that already hold the three objects can
 * call the static newInstance directly.
 */
package com.lanvedex.base.preferences;

import android.content.Context;

import com.lanvedex.base.helpers.AccountHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesManager_Factory implements Factory<PreferencesManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public PreferencesManager_Factory(Provider<Context> contextProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.contextProvider = contextProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public PreferencesManager get() {
    // Java evaluates arguments left to right, so the providers are resolved in the order context,
    // account helper, analytics, and a new PreferencesManager is constructed on each call.
    return newInstance(contextProvider.get(), accountHelperProvider.get(), firebaseAnalyticsProvider.get());
  }

  public static PreferencesManager_Factory create(Provider<Context> contextProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new PreferencesManager_Factory(contextProvider, accountHelperProvider, firebaseAnalyticsProvider);
  }

  public static PreferencesManager newInstance(Context context, AccountHelper accountHelper,
      FirebaseAnalytics firebaseAnalytics) {
    return new PreferencesManager(context, accountHelper, firebaseAnalytics);
  }
}
