/*
 * Fills the dependency fields of a HomeMainFragment from three Dagger providers. The constructor
 * or create stores the providers. injectMembers then asks each provider for a value at injection
 * time. It passes the navigation factory and the event tracker to the
 * TabbedFragment_MembersInjector helpers and assigns featureCheck itself.
 */
package com.lanvedex.androidapp.features.home;

import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.androidapp.core.tabs.TabbedFragment_MembersInjector;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeMainFragment_MembersInjector implements MembersInjector<HomeMainFragment> {
  private final Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  public HomeMainFragment_MembersInjector(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<FeatureCheck> featureCheckProvider) {
    this.navigationRouteFragmentFactoryProvider = navigationRouteFragmentFactoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.featureCheckProvider = featureCheckProvider;
  }

  public static MembersInjector<HomeMainFragment> create(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<FeatureCheck> featureCheckProvider) {
    return new HomeMainFragment_MembersInjector(navigationRouteFragmentFactoryProvider, eventTrackerProvider, featureCheckProvider);
  }

  @Override
  public void injectMembers(HomeMainFragment instance) {
    // Each get() runs on every injection, so an unscoped provider gives each fragment its own
    // object. These two values go through the TabbedFragment helpers rather than being assigned
    // here.
    TabbedFragment_MembersInjector.injectNavigationRouteFragmentFactory(instance, navigationRouteFragmentFactoryProvider.get());
    TabbedFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
  }

  /**
   * This is static so a caller that already holds a FeatureCheck can set it without building an
   * injector. It writes the field directly, so featureCheck must be visible from this package.
   */
  public static void injectFeatureCheck(HomeMainFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }
}
