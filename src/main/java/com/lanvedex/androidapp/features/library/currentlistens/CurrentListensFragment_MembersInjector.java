/*
 * Fills a CurrentListensFragment's dependency fields from nine javax.inject providers, under
 * Dagger's MembersInjector contract. The constructor, or create, stores the providers once. Each
 * injectMembers call then pulls one value from every provider and writes it into the fragment it
 * is given. Two of those values are passed to AudiobooksFragment_MembersInjector's helpers. The
 * other seven go through this class's public static setters, which can also be called on their own
 * to set a single field.
 */
package com.lanvedex.androidapp.features.library.currentlistens;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.base.adapters.SpotlightItemAdapter;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentListensFragment_MembersInjector implements MembersInjector<CurrentListensFragment> {
  /**
   * The providers are held rather than their values, so each injectMembers call asks them again;
   * whether that yields a new object or a shared one depends on the provider.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<SpotlightItemAdapter> spotlightItemAdapterProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  /**
   * Stores the providers without null checks, so a null provider only fails, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  public CurrentListensFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.spotlightItemAdapterProvider = spotlightItemAdapterProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
  }

  /**
   * Static factory that just forwards to the constructor. Every parameter has a distinct Provider
   * type, so swapping two arguments fails to compile instead of wiring the wrong dependency.
   */
  public static MembersInjector<CurrentListensFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider) {
    return new CurrentListensFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, accountHelperProvider, bookHelperProvider, spotlightItemAdapterProvider, preferencesManagerProvider, featureCheckProvider, flavorConfigProvider, isBillingAvailableUseCaseProvider);
  }

  /**
   * Fields are set one at a time in this fixed order. If a provider throws partway, the fields
   * written before it keep their new values and the later ones keep whatever they held before.
   */
  @Override
  public void injectMembers(CurrentListensFragment instance) {
    // FirebaseAnalytics and EventTracker are written by AudiobooksFragment_MembersInjector's
    // helpers rather than by setters in this class.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // The remaining seven values go through this class's own setters below, each fetched
    // immediately before it is written.
    injectAccountHelper(instance, accountHelperProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectSpotlightItemAdapter(instance, spotlightItemAdapterProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectIsBillingAvailableUseCase(instance, isBillingAvailableUseCaseProvider.get());
  }

  /**
   * Assigns the fragment's field directly, so that field must stay visible to this package; making
   * it private breaks compilation. A null argument is stored unchanged.
   */
  public static void injectAccountHelper(CurrentListensFragment instance,
      AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  /**
   * Same direct field write as injectAccountHelper, with no check on the value.
   */
  public static void injectBookHelper(CurrentListensFragment instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  /**
   * Direct field write; the adapter is whatever the provider returned for this call.
   */
  public static void injectSpotlightItemAdapter(CurrentListensFragment instance,
      SpotlightItemAdapter spotlightItemAdapter) {
    instance.spotlightItemAdapter = spotlightItemAdapter;
  }

  public static void injectPreferencesManager(CurrentListensFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectFeatureCheck(CurrentListensFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectFlavorConfig(CurrentListensFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  /**
   * Last setter called by injectMembers, so this field is the final one to receive its value.
   */
  public static void injectIsBillingAvailableUseCase(CurrentListensFragment instance,
      IsBillingAvailableUseCase isBillingAvailableUseCase) {
    instance.isBillingAvailableUseCase = isBillingAvailableUseCase;
  }
}
