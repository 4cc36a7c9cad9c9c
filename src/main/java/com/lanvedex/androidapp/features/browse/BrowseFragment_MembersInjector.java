/*
 * Fills six fields of a BrowseFragment from six providers. Two of them, the navigation route
 * fragment factory and the event tracker, are set through TabbedFragment_MembersInjector's static
 * setters, so this class reuses that injector's logic instead of writing those fields itself. The
 * other four go through this class's own setters. create stores the providers, and injectMembers
 * does the reads and writes.
 */
package com.lanvedex.androidapp.features.browse;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.core.tabs.TabbedFragment_MembersInjector;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowseFragment_MembersInjector implements MembersInjector<BrowseFragment> {
  /**
   * Feeds a field that this class never writes itself; the value is passed on to
   * TabbedFragment_MembersInjector.
   */
  private final Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  /**
   * Keeps the providers without reading them, so no dependency is fetched until injectMembers
   * runs.
   */
  public BrowseFragment_MembersInjector(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.navigationRouteFragmentFactoryProvider = navigationRouteFragmentFactoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  /**
   * Returns the injector under its MembersInjector interface, passing the providers to the
   * constructor in the same order.
   */
  public static MembersInjector<BrowseFragment> create(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    return new BrowseFragment_MembersInjector(navigationRouteFragmentFactoryProvider, eventTrackerProvider, flavorConfigProvider, accountHelperProvider, preferencesManagerProvider, featureCheckProvider);
  }

  /**
   * Writes the two TabbedFragment_MembersInjector fields first, then flavor config, account
   * helper, preferences manager and feature check. Each get call happens at injection time, so a
   * fragment injected twice asks every provider twice. A provider that throws leaves the earlier
   * fields set and the later ones untouched.
   */
  @Override
  public void injectMembers(BrowseFragment instance) {
    TabbedFragment_MembersInjector.injectNavigationRouteFragmentFactory(instance, navigationRouteFragmentFactoryProvider.get());
    TabbedFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectAccountHelper(instance, accountHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
  }

  /**
   * Each setter assigns one field directly and adds no checks, so the fragment's fields must be
   * reachable from this package.
   */
  public static void injectFlavorConfig(BrowseFragment instance,
      FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectAccountHelper(BrowseFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectPreferencesManager(BrowseFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectFeatureCheck(BrowseFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }
}
