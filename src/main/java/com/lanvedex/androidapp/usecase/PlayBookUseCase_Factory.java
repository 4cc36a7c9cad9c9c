/*
 * Supplies PlayBookUseCase objects from four providers: a CastHelper, an EventTracker, a
 * BookHelper and a MediaPlayerController. Nothing is resolved when the factory is built. Each get
 * asks all four providers in that order and passes the results to newInstance, which always
 * constructs a new PlayBookUseCase.
 */
package com.lanvedex.androidapp.usecase;

import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayBookUseCase_Factory implements Factory<PlayBookUseCase> {
  private final Provider<CastHelper> castHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Keeps the four providers as given, without calling or null-checking them; a null provider
   * fails only when get reaches it.
   */
  public PlayBookUseCase_Factory(Provider<CastHelper> castHelperProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<BookHelper> bookHelperProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.castHelperProvider = castHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  @Override
  public PlayBookUseCase get() {
    return newInstance(castHelperProvider.get(), eventTrackerProvider.get(), bookHelperProvider.get(), mediaPlayerControllerProvider.get());
  }

  public static PlayBookUseCase_Factory create(Provider<CastHelper> castHelperProvider,
      Provider<EventTracker> eventTrackerProvider, Provider<BookHelper> bookHelperProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new PlayBookUseCase_Factory(castHelperProvider, eventTrackerProvider, bookHelperProvider, mediaPlayerControllerProvider);
  }

  /**
   * Lets a caller build the use case from values already in hand; they go to the PlayBookUseCase
   * constructor in the same positional order that get uses.
   */
  public static PlayBookUseCase newInstance(CastHelper castHelper, EventTracker eventTracker,
      BookHelper bookHelper, MediaPlayerController mediaPlayerController) {
    return new PlayBookUseCase(castHelper, eventTracker, bookHelper, mediaPlayerController);
  }
}
