/*
 * Builds BrazeHelper objects under the Dagger Factory contract from three providers: a
 * PreferencesManager, a Braze instance and a FirebaseAnalytics instance. create wraps the
 * providers, get resolves them, and newInstance calls the constructor.
 */
package com.lanvedex.androidapp.helpers;

import com.lanvedex.base.preferences.PreferencesManager;
import com.braze.Braze;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrazeHelper_Factory implements Factory<BrazeHelper> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<Braze> brazeProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public BrazeHelper_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<Braze> brazeProvider, Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.brazeProvider = brazeProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public BrazeHelper get() {
    // Each call asks every provider again and builds a fresh BrazeHelper; whether the three values
    // are shared across calls is up to each provider.
    return newInstance(preferencesManagerProvider.get(), brazeProvider.get(), firebaseAnalyticsProvider.get());
  }

  public static BrazeHelper_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Braze> brazeProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new BrazeHelper_Factory(preferencesManagerProvider, brazeProvider, firebaseAnalyticsProvider);
  }

  /**
   * Takes ready values instead of providers, so a caller that already holds the objects can build
   * a BrazeHelper without going through get.
   */
  public static BrazeHelper newInstance(PreferencesManager preferencesManager, Braze braze,
      FirebaseAnalytics firebaseAnalytics) {
    return new BrazeHelper(preferencesManager, braze, firebaseAnalytics);
  }
}
