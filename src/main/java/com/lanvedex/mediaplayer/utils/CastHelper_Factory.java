/*
 * Supplies CastHelper objects to Dagger: each get() asks the two stored providers for a BookHelper
 * and an EventTracker and hands them to newInstance, which calls the constructor. Whether those
 * dependencies are shared between helpers is decided by how the providers are scoped, not here.
 */
package com.lanvedex.mediaplayer.utils;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CastHelper_Factory implements Factory<CastHelper> {
  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  public CastHelper_Factory(Provider<BookHelper> bookHelperProvider,
      Provider<EventTracker> eventTrackerProvider) {
    this.bookHelperProvider = bookHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  @Override
  public CastHelper get() {
    return newInstance(bookHelperProvider.get(), eventTrackerProvider.get());
  }

  public static CastHelper_Factory create(Provider<BookHelper> bookHelperProvider,
      Provider<EventTracker> eventTrackerProvider) {
    return new CastHelper_Factory(bookHelperProvider, eventTrackerProvider);
  }

  /**
   * Static so that code already holding both dependencies can build a CastHelper without a factory
   * or providers.
   */
  public static CastHelper newInstance(BookHelper bookHelper, EventTracker eventTracker) {
    return new CastHelper(bookHelper, eventTracker);
  }
}
