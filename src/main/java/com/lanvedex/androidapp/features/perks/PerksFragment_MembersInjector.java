/*
 * Fills a PerksFragment's four injected fields from Dagger providers. The constructor or create
 * stores one provider per dependency. injectMembers then asks each provider for a value. It hands
 * the first two values to TabbedFragment_MembersInjector setters and writes the last two through
 * this class's own static setters. Those setters assign the fragment's fields directly, so the
 * fields must stay reachable from this package.
 */
package com.lanvedex.androidapp.features.perks;

import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.core.tabs.TabbedFragment_MembersInjector;
import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PerksFragment_MembersInjector implements MembersInjector<PerksFragment> {
  /**
   * The providers are only stored here, and nothing is fetched from them until injectMembers runs.
   */
  private final Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  public PerksFragment_MembersInjector(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    this.navigationRouteFragmentFactoryProvider = navigationRouteFragmentFactoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  public static MembersInjector<PerksFragment> create(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<AccountHelper> accountHelperProvider,
      Provider<FeatureCheck> featureCheckProvider) {
    return new PerksFragment_MembersInjector(navigationRouteFragmentFactoryProvider, eventTrackerProvider, accountHelperProvider, featureCheckProvider);
  }

  @Override
  public void injectMembers(PerksFragment instance) {
    // The first two values go through TabbedFragment_MembersInjector's setters. The last two calls
    // each write one PerksFragment field, and every call fetches a value from its provider at this
    // point.
    TabbedFragment_MembersInjector.injectNavigationRouteFragmentFactory(instance, navigationRouteFragmentFactoryProvider.get());
    TabbedFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectAccountHelper(instance, accountHelperProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
  }

  /**
   * Being static, this can be called without an injector instance; the argument, null included, is
   * assigned as is.
   */
  public static void injectAccountHelper(PerksFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  /**
   * Like injectAccountHelper, this is a plain field assignment with no checks on the value.
   */
  public static void injectFeatureCheck(PerksFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }
}
