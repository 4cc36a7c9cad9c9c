/*
 * Fills the injectable fields of a WishlistsFragment from ten providers that the injector holds
 * from construction onward. Each call to injectMembers takes one value from every provider. The
 * first two values go to AudiobooksFragment_MembersInjector, which sets the fields of the
 * fragment's base type. The other eight are written directly through this class's static setters.
 * Nothing is cached between calls, so whether a provider hands back a shared or a fresh object is
 * decided by that provider alone. The static setters accept ready values, so other code can set a
 * single field without building an injector.
 */
package com.lanvedex.androidapp.features.home.wishlists;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.usecase.IsBillingAvailableUseCase;
import com.lanvedex.base.adapters.SpotlightItemAdapter;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WishlistsFragment_MembersInjector implements MembersInjector<WishlistsFragment> {
  /**
   * The providers are stored unresolved, and get() is called only inside injectMembers, so
   * building the injector creates none of the dependencies.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<SpotlightItemAdapter> spotlightItemAdapterProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  /**
   * Stores the providers as given, with no null check. A null provider only fails later, with a
   * NullPointerException, when injectMembers calls get() on it.
   */
  public WishlistsFragment_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<BookHelper> bookHelperProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.spotlightItemAdapterProvider = spotlightItemAdapterProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.isBillingAvailableUseCaseProvider = isBillingAvailableUseCaseProvider;
    this.connectionHelperProvider = connectionHelperProvider;
  }

  /**
   * Returns a new injector on every call, with no caching. A caller that wants one shared injector
   * must keep the result itself.
   */
  public static MembersInjector<WishlistsFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider,
      Provider<SpotlightItemAdapter> spotlightItemAdapterProvider,
      Provider<BookHelper> bookHelperProvider, Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<IsBillingAvailableUseCase> isBillingAvailableUseCaseProvider,
      Provider<ConnectionHelper> connectionHelperProvider) {
    return new WishlistsFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, accountHelperProvider, preferencesManagerProvider, featureCheckProvider, spotlightItemAdapterProvider, bookHelperProvider, flavorConfigProvider, isBillingAvailableUseCaseProvider, connectionHelperProvider);
  }

  @Override
  public void injectMembers(WishlistsFragment instance) {
    // Analytics and the event tracker are fields of the base type, so
    // AudiobooksFragment_MembersInjector's setters assign them. They are set before any
    // wishlist-specific field.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    // Each remaining field is resolved at the moment of this call, in the order shown. If a
    // provider throws, fields set earlier keep their new values and later fields stay as they
    // were.
    injectAccountHelper(instance, accountHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectSpotlightItemAdapter(instance, spotlightItemAdapterProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectIsBillingAvailableUseCase(instance, isBillingAvailableUseCaseProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
  }

  /**
   * A plain assignment that relies on the fragment's field being non-private in this package. It
   * overwrites any earlier value and accepts null.
   */
  public static void injectAccountHelper(WishlistsFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectPreferencesManager(WishlistsFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectFeatureCheck(WishlistsFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  /**
   * The fragment receives whatever adapter instance the provider returned. This call alone does
   * not make it shared with or separate from other users.
   */
  public static void injectSpotlightItemAdapter(WishlistsFragment instance,
      SpotlightItemAdapter spotlightItemAdapter) {
    instance.spotlightItemAdapter = spotlightItemAdapter;
  }

  public static void injectBookHelper(WishlistsFragment instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectFlavorConfig(WishlistsFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectIsBillingAvailableUseCase(WishlistsFragment instance,
      IsBillingAvailableUseCase isBillingAvailableUseCase) {
    instance.isBillingAvailableUseCase = isBillingAvailableUseCase;
  }

  /**
   * This is the last field injectMembers sets, so when it runs every other injectable field on the
   * instance has already been assigned.
   */
  public static void injectConnectionHelper(WishlistsFragment instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }
}
