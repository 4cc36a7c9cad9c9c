/*
 * Builds MembersDealsViewModel instances for Dagger from two providers: the promotions repository
 * and the event tracker. Each get() call fetches both values and passes them to the static
 * newInstance, which calls the constructor. This means every get() yields a new view model.
 */
package com.lanvedex.androidapp.features.perks.memberdeals;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.PromotionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembersDealsViewModel_Factory implements Factory<MembersDealsViewModel> {
  private final Provider<PromotionsRepository> repositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public MembersDealsViewModel_Factory(Provider<PromotionsRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public MembersDealsViewModel get() {
    // The repository provider is read before the event tracker; if it throws, the tracker is never
    // requested.
    return newInstance(repositoryProvider.get(), eventTrackerProvider.get());
  }

  public static MembersDealsViewModel_Factory create(
      Provider<PromotionsRepository> repositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new MembersDealsViewModel_Factory(repositoryProvider, eventTrackerProvider);
  }

  /**
   * The argument order must match MembersDealsViewModel's constructor, with the repository first
   * and the event tracker second.
   */
  public static MembersDealsViewModel newInstance(PromotionsRepository repository,
      EventTracker eventTracker) {
    return new MembersDealsViewModel(repository, eventTracker);
  }
}
