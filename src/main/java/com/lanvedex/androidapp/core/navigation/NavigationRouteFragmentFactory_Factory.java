/*
 * Dagger factory for NavigationRouteFragmentFactory, which takes no dependencies. create() returns
 * one shared factory, while get() and newInstance() build a new NavigationRouteFragmentFactory on
 * every call.
 */
package com.lanvedex.androidapp.core.navigation;

import dagger.internal.Factory;

public final class NavigationRouteFragmentFactory_Factory implements Factory<NavigationRouteFragmentFactory> {
  @Override
  public NavigationRouteFragmentFactory get() {
    return newInstance();
  }

  public static NavigationRouteFragmentFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NavigationRouteFragmentFactory newInstance() {
    return new NavigationRouteFragmentFactory();
  }

  /**
   * The holder class delays creating the shared factory until create() first reads INSTANCE; class
   * initialization ensures it is created once.
   */
  private static final class InstanceHolder {
    private static final NavigationRouteFragmentFactory_Factory INSTANCE = new NavigationRouteFragmentFactory_Factory();
  }
}
