/*
 * Builds MyInfoViewModel instances for Dagger. get() takes a profile repository, flavor config and
 * event tracker from its providers and passes them to newInstance, which calls the constructor in
 * that argument order.
 */
package com.lanvedex.androidapp.features.profile.myinfo;

import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.ProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps providers, not values, so each get() resolves all three dependencies again and returns a
 * new view model.
 */
public final class MyInfoViewModel_Factory implements Factory<MyInfoViewModel> {
  private final Provider<ProfileRepository> repositoryProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public MyInfoViewModel_Factory(Provider<ProfileRepository> repositoryProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public MyInfoViewModel get() {
    return newInstance(repositoryProvider.get(), flavorConfigProvider.get(), eventTrackerProvider.get());
  }

  public static MyInfoViewModel_Factory create(Provider<ProfileRepository> repositoryProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new MyInfoViewModel_Factory(repositoryProvider, flavorConfigProvider, eventTrackerProvider);
  }

  /**
   * Static path for callers holding plain values instead of providers; the argument order must
   * match MyInfoViewModel's constructor.
   */
  public static MyInfoViewModel newInstance(ProfileRepository repository,
      FlavorConfigInterface flavorConfig, EventTracker eventTracker) {
    return new MyInfoViewModel(repository, flavorConfig, eventTracker);
  }
}
