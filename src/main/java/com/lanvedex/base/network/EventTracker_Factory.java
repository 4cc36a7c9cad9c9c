/*
 * Assembles an EventTracker from six dependencies: preferences, Firebase Analytics, Firebase
 * Crashlytics, Braze, the app-event log use case and a coroutine scope. The constructor and create
 * only store the providers, and nothing is resolved until get. get pulls one value from each
 * provider and passes them to newInstance, the single place that calls the EventTracker
 * constructor. Callers that already hold the six objects can call newInstance directly.
 */
package com.lanvedex.base.network;

import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.SendAppEventLogUseCase;
import com.braze.Braze;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class EventTracker_Factory implements Factory<EventTracker> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private final Provider<Braze> brazeProvider;

  private final Provider<SendAppEventLogUseCase> sendAppEventLogUseCaseProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public EventTracker_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider, Provider<Braze> brazeProvider,
      Provider<SendAppEventLogUseCase> sendAppEventLogUseCaseProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
    this.brazeProvider = brazeProvider;
    this.sendAppEventLogUseCaseProvider = sendAppEventLogUseCaseProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public EventTracker get() {
    // Java evaluates the arguments left to right, so the providers are resolved in this order. A
    // provider that throws stops construction before any EventTracker exists, and every successful
    // call yields a new EventTracker.
    return newInstance(preferencesManagerProvider.get(), firebaseAnalyticsProvider.get(), firebaseCrashlyticsProvider.get(), brazeProvider.get(), sendAppEventLogUseCaseProvider.get(), coroutineScopeProvider.get());
  }

  public static EventTracker_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider, Provider<Braze> brazeProvider,
      Provider<SendAppEventLogUseCase> sendAppEventLogUseCaseProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new EventTracker_Factory(preferencesManagerProvider, firebaseAnalyticsProvider, firebaseCrashlyticsProvider, brazeProvider, sendAppEventLogUseCaseProvider, coroutineScopeProvider);
  }

  public static EventTracker newInstance(PreferencesManager preferencesManager,
      FirebaseAnalytics firebaseAnalytics, FirebaseCrashlytics firebaseCrashlytics, Braze braze,
      SendAppEventLogUseCase sendAppEventLogUseCase, CoroutineScope coroutineScope) {
    // All six parameter types differ, so a mismatch with the EventTracker constructor's parameter
    // order shows up as a compile error rather than as wrong wiring.
    return new EventTracker(preferencesManager, firebaseAnalytics, firebaseCrashlytics, braze, sendAppEventLogUseCase, coroutineScope);
  }
}
