/*
 * Assigns a BookListDetailsFragment's injected fields from three Providers. Firebase analytics and
 * the event tracker go through AudiobooksFragment's injector helpers, because those fields are
 * declared for that base type. The popup manager is written here. Every injectMembers call fetches
 * from each Provider again.
 */
package com.lanvedex.androidapp.features.home.booklists;

import com.lanvedex.androidapp.core.AudiobooksFragment_MembersInjector;
import com.lanvedex.androidapp.helpers.PopupManager;
import com.lanvedex.base.network.EventTracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookListDetailsFragment_MembersInjector implements MembersInjector<BookListDetailsFragment> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public BookListDetailsFragment_MembersInjector(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<PopupManager> popupManagerProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  public static MembersInjector<BookListDetailsFragment> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<PopupManager> popupManagerProvider) {
    return new BookListDetailsFragment_MembersInjector(firebaseAnalyticsProvider, eventTrackerProvider, popupManagerProvider);
  }

  @Override
  public void injectMembers(BookListDetailsFragment instance) {
    // The base type's fields are filled before the fragment's own popupManager field.
    AudiobooksFragment_MembersInjector.injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    AudiobooksFragment_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
    injectPopupManager(instance, popupManagerProvider.get());
  }

  /**
   * This is a direct field write, so popupManager must stay visible to this package; it can also
   * be called alone to set only that field.
   */
  public static void injectPopupManager(BookListDetailsFragment instance, PopupManager popupManager) {
    instance.popupManager = popupManager;
  }
}
