/*
 * Builds RecommendationsViewModel instances from a repository provider and an event-tracker
 * provider stored at construction. Each get() resolves both providers and passes the values to
 * newInstance. newInstance can also be called directly with ready objects.
 */
package com.lanvedex.androidapp.features.browse.recommendations;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.repository.RecommendationsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendationsViewModel_Factory implements Factory<RecommendationsViewModel> {
  private final Provider<RecommendationsRepository> recommendationsRepositoryProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public RecommendationsViewModel_Factory(
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.recommendationsRepositoryProvider = recommendationsRepositoryProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public RecommendationsViewModel get() {
    // Both providers are asked again on every call, so each ViewModel receives whatever those
    // providers return at that moment.
    return newInstance(recommendationsRepositoryProvider.get(), eventTrackerProvider.get());
  }

  public static RecommendationsViewModel_Factory create(
      Provider<RecommendationsRepository> recommendationsRepositoryProvider,
      Provider<EventTracker> eventTrackerProvider) {
    // Only stores the providers; nothing is resolved until get().
    return new RecommendationsViewModel_Factory(recommendationsRepositoryProvider, eventTrackerProvider);
  }

  public static RecommendationsViewModel newInstance(
      RecommendationsRepository recommendationsRepository, EventTracker eventTracker) {
    // Argument order mirrors the RecommendationsViewModel constructor.
    return new RecommendationsViewModel(recommendationsRepository, eventTracker);
  }
}
