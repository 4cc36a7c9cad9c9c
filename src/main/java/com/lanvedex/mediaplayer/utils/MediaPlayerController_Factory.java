/*
 * Builds MediaPlayerController objects for Dagger from fourteen dependencies: preferences,
 * bookmarks, playback logging, seeking, casting, book data, event tracking, connectivity, files,
 * the track-list and media-URL use cases, login state, a logger and the Android Context. The
 * providers are captured once at construction and only resolved inside get(). Nothing is created
 * until a controller is requested, and every get() call resolves all fourteen again. create() and
 * newInstance() are the static entry points: the first wraps providers, the second skips them when
 * the instances already exist.
 */
package com.lanvedex.mediaplayer.utils;

import android.content.Context;

import com.lanvedex.base.FetchTrackListUseCase;
import com.lanvedex.base.helpers.BookmarkHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCase;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPlayerController_Factory implements Factory<MediaPlayerController> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<BookmarkHelper> bookmarkHelperProvider;

  private final Provider<PlaybackLogger> playbackLoggerProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<FetchTrackListUseCase> fetchTrackListUseCaseProvider;

  private final Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so building the factory creates no dependency; even
   * the Context is only read when a controller is built.
   */
  public MediaPlayerController_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<CastHelper> castHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider, Provider<FilesManager> filesManagerProvider,
      Provider<FetchTrackListUseCase> fetchTrackListUseCaseProvider,
      Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.bookmarkHelperProvider = bookmarkHelperProvider;
    this.playbackLoggerProvider = playbackLoggerProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.castHelperProvider = castHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.fetchTrackListUseCaseProvider = fetchTrackListUseCaseProvider;
    this.getBookMediaUrlsUseCaseProvider = getBookMediaUrlsUseCaseProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call resolves every provider in the order of the constructor's parameters and returns a
   * new MediaPlayerController. The controller is not cached here, so a single shared instance has
   * to come from the scoping that wraps this factory.
   */
  @Override
  public MediaPlayerController get() {
    // Java evaluates these arguments left to right. If one provider's get() throws, no controller
    // is built, but the providers listed before it have already run.
    return newInstance(preferencesManagerProvider.get(), bookmarkHelperProvider.get(), playbackLoggerProvider.get(), customSeekUtilProvider.get(), castHelperProvider.get(), bookHelperProvider.get(), eventTrackerProvider.get(), connectionHelperProvider.get(), filesManagerProvider.get(), fetchTrackListUseCaseProvider.get(), getBookMediaUrlsUseCaseProvider.get(), isLoggedInUseCaseProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static counterpart of the constructor that only wraps the given providers; it adds no checks
   * on them.
   */
  public static MediaPlayerController_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<BookmarkHelper> bookmarkHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<CastHelper> castHelperProvider,
      Provider<BookHelper> bookHelperProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider, Provider<FilesManager> filesManagerProvider,
      Provider<FetchTrackListUseCase> fetchTrackListUseCaseProvider,
      Provider<GetBookMediaUrlsUseCase> getBookMediaUrlsUseCaseProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider) {
    return new MediaPlayerController_Factory(preferencesManagerProvider, bookmarkHelperProvider, playbackLoggerProvider, customSeekUtilProvider, castHelperProvider, bookHelperProvider, eventTrackerProvider, connectionHelperProvider, filesManagerProvider, fetchTrackListUseCaseProvider, getBookMediaUrlsUseCaseProvider, isLoggedInUseCaseProvider, loggerProvider, contextProvider);
  }

  /**
   * Builds a controller straight from already resolved objects, for example in manual wiring. The
   * arguments reach the constructor in exactly this order.
   */
  public static MediaPlayerController newInstance(PreferencesManager preferencesManager,
      BookmarkHelper bookmarkHelper, PlaybackLogger playbackLogger,
      CustomSeekUtil customSeekUtil, CastHelper castHelper, BookHelper bookHelper,
      EventTracker eventTracker, ConnectionHelper connectionHelper, FilesManager filesManager,
      FetchTrackListUseCase fetchTrackListUseCase, GetBookMediaUrlsUseCase getBookMediaUrlsUseCase,
      IsLoggedInUseCase isLoggedInUseCase, Logger logger, Context context) {
    return new MediaPlayerController(preferencesManager, bookmarkHelper, playbackLogger, customSeekUtil, castHelper, bookHelper, eventTracker, connectionHelper, filesManager, fetchTrackListUseCase, getBookMediaUrlsUseCase, isLoggedInUseCase, logger, context);
  }
}
