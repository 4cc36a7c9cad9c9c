/*
 * Fills the injected fields of a TabbedFragment. The constructor or create() stores Providers for
 * the navigation route fragment factory and the event tracker. injectMembers() then resolves both
 * and writes them into the fragment. Each static inject method sets one field, so a caller can
 * also use it with a value already in hand.
 */
package com.lanvedex.androidapp.core.tabs;

import com.lanvedex.androidapp.core.navigation.NavigationRouteFragmentFactory;
import com.lanvedex.base.network.EventTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TabbedFragment_MembersInjector implements MembersInjector<TabbedFragment> {
  private final Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public TabbedFragment_MembersInjector(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.navigationRouteFragmentFactoryProvider = navigationRouteFragmentFactoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  public static MembersInjector<TabbedFragment> create(
      Provider<NavigationRouteFragmentFactory> navigationRouteFragmentFactoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new TabbedFragment_MembersInjector(navigationRouteFragmentFactoryProvider, eventTrackerProvider);
  }

  /**
   * Queries both Providers on every call, so injecting the same fragment twice overwrites both
   * fields with whatever the Providers return at that moment. The navigation factory is set before
   * the event tracker.
   */
  @Override
  public void injectMembers(TabbedFragment instance) {
    injectNavigationRouteFragmentFactory(instance, navigationRouteFragmentFactoryProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
  }

  public static void injectNavigationRouteFragmentFactory(TabbedFragment instance,
      NavigationRouteFragmentFactory navigationRouteFragmentFactory) {
    // Assigns the field directly, so in TabbedFragment this field must stay non-final and visible
    // from this package.
    instance.navigationRouteFragmentFactory = navigationRouteFragmentFactory;
  }

  public static void injectEventTracker(TabbedFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }
}
