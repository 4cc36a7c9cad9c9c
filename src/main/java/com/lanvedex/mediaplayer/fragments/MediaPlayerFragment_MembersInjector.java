/*
 * Copies eight dependencies into a MediaPlayerFragment's fields. A component builds one instance
 * through create(), which holds a provider per dependency. injectMembers() then asks each provider
 * for a value and hands it to a matching static setter that writes the fragment's field directly.
 * The setters are public on their own, so a single field can be set without the rest.
 */
package com.lanvedex.mediaplayer.fragments;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.FeatureCheck;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.mediaplayer.utils.CastHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The fragment's target fields must be reachable from this package and not final, because each
 * setter assigns them directly rather than through a method.
 */
public final class MediaPlayerFragment_MembersInjector implements MembersInjector<MediaPlayerFragment> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<PlaybackLogger> playbackLoggerProvider;

  private final Provider<FeatureCheck> featureCheckProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  /**
   * Only stores the providers; building the injector does not create any dependency, since nothing
   * is fetched until injectMembers runs.
   */
  public MediaPlayerFragment_MembersInjector(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<BookHelper> bookHelperProvider, Provider<CastHelper> castHelperProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<EventTracker> eventTrackerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.playbackLoggerProvider = playbackLoggerProvider;
    this.featureCheckProvider = featureCheckProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.castHelperProvider = castHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  /**
   * Static factory that passes the providers straight to the constructor in the same order.
   */
  public static MembersInjector<MediaPlayerFragment> create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<FeatureCheck> featureCheckProvider,
      Provider<BookHelper> bookHelperProvider, Provider<CastHelper> castHelperProvider,
      Provider<AccountHelper> accountHelperProvider, Provider<EventTracker> eventTrackerProvider) {
    return new MediaPlayerFragment_MembersInjector(preferencesManagerProvider, customSeekUtilProvider, playbackLoggerProvider, featureCheckProvider, bookHelperProvider, castHelperProvider, accountHelperProvider, eventTrackerProvider);
  }

  /**
   * Calls get() on every provider each time it runs, so whether repeated injections share an
   * object depends on how each provider is bound, not on this class. Fields are written in
   * declaration order, so a provider that throws leaves the earlier fields set and the later ones
   * untouched.
   */
  @Override
  public void injectMembers(MediaPlayerFragment instance) {
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectPlaybackLogger(instance, playbackLoggerProvider.get());
    injectFeatureCheck(instance, featureCheckProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectCastHelper(instance, castHelperProvider.get());
    injectAccountHelper(instance, accountHelperProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
  }

  /**
   * Overwrites any value already in the field; a null argument is stored as is, leaving the field
   * null.
   */
  public static void injectPreferencesManager(MediaPlayerFragment instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectCustomSeekUtil(MediaPlayerFragment instance,
      CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  public static void injectPlaybackLogger(MediaPlayerFragment instance,
      PlaybackLogger playbackLogger) {
    instance.playbackLogger = playbackLogger;
  }

  public static void injectFeatureCheck(MediaPlayerFragment instance, FeatureCheck featureCheck) {
    instance.featureCheck = featureCheck;
  }

  public static void injectBookHelper(MediaPlayerFragment instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  public static void injectCastHelper(MediaPlayerFragment instance, CastHelper castHelper) {
    instance.castHelper = castHelper;
  }

  public static void injectAccountHelper(MediaPlayerFragment instance, AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectEventTracker(MediaPlayerFragment instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }
}
