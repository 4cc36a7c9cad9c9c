/*
 * Builds MediaPlayerViewModel instances for Dagger from ten providers, one for each constructor
 * argument. The constructor and create only store the providers. Each call to get then asks every
 * provider for a value, in the same order as the view model constructor's parameters, and hands
 * the results to newInstance, which calls that constructor. Values are requested anew on every
 * get, so any sharing of dependencies between view models comes from how each provider is bound.
 */
package com.lanvedex.androidapp.features.player;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.IsLoggedInUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MediaPlayerViewModel_Factory implements Factory<MediaPlayerViewModel> {
  // Every provider is held unresolved, so a missing or failing dependency surfaces only when get
  // is called.
  private final Provider<CastHelper> castHelperProvider;

  private final Provider<PlaybackLogger> playbackLoggerProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  // Every provider has a distinct type, so a misordered argument is a compile error rather than a
  // wrong wiring.
  public MediaPlayerViewModel_Factory(Provider<CastHelper> castHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.castHelperProvider = castHelperProvider;
    this.playbackLoggerProvider = playbackLoggerProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.isLoggedInUseCaseProvider = isLoggedInUseCaseProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  @Override
  public MediaPlayerViewModel get() {
    // The ten provider calls run left to right in this order. If one of them throws, the remaining
    // providers are not called and no view model is returned.
    return newInstance(castHelperProvider.get(), playbackLoggerProvider.get(), bookHelperProvider.get(), preferencesProvider.get(), eventTrackerProvider.get(), customSeekUtilProvider.get(), isLoggedInUseCaseProvider.get(), featureCheckProvider.get(), accountHelperProvider.get(), mediaPlayerControllerProvider.get());
  }

  // Builds a new factory on every call; nothing is cached, unlike the key-module factory's shared
  // instance.
  public static MediaPlayerViewModel_Factory create(Provider<CastHelper> castHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<BookHelper> bookHelperProvider,
      Provider<PreferencesManager> preferencesProvider, Provider<EventTracker> eventTrackerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<IsLoggedInUseCase> isLoggedInUseCaseProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new MediaPlayerViewModel_Factory(castHelperProvider, playbackLoggerProvider, bookHelperProvider, preferencesProvider, eventTrackerProvider, customSeekUtilProvider, isLoggedInUseCaseProvider, featureCheckProvider, accountHelperProvider, mediaPlayerControllerProvider);
  }

  // Builds the view model from values the caller already holds, bypassing all providers; the
  // arguments go to the constructor unchanged.
  public static MediaPlayerViewModel newInstance(CastHelper castHelper,
      PlaybackLogger playbackLogger, BookHelper bookHelper, PreferencesManager preferences,
      EventTracker eventTracker, CustomSeekUtil customSeekUtil, IsLoggedInUseCase isLoggedInUseCase,
      FeatureCheck featureCheck, AccountHelper accountHelper,
      MediaPlayerController mediaPlayerController) {
    return new MediaPlayerViewModel(castHelper, playbackLogger, bookHelper, preferences, eventTracker, customSeekUtil, isLoggedInUseCase, featureCheck, accountHelper, mediaPlayerController);
  }
}
