/*
 * Wires fourteen collaborators into a MediaPlayerService through Dagger's MembersInjector
 * contract: preferences, seeking, casting, account, volume boost, Waze, book, analytics, event
 * tracking, connectivity, files, media URL formatting, media session and playback control. The
 * constructor and create only keep the providers, and nothing is fetched until injectMembers asks
 * each provider for one value and passes it to the matching static setter. Each setter writes a
 * field of the service directly, so those fields must stay reachable from this package, and the
 * setters can be called on their own with ready values.
 */
package com.lanvedex.mediaplayer.services;

import com.lanvedex.base.helpers.AccountHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.VolumeBooster;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaPlayerService_MembersInjector implements MembersInjector<MediaPlayerService> {
  /**
   * Each provider field is final and set once by the constructor. Its get is called only from
   * injectMembers, once per injection.
   */
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<CustomSeekUtil> customSeekUtilProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<AccountHelper> accountHelperProvider;

  private final Provider<VolumeBooster> volumeBoosterProvider;

  private final Provider<WazeHelper> wazeHelperProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  /**
   * Parameters arrive in the same order that create uses. Every provider has a distinct type
   * argument, so passing two of them in swapped positions fails to compile rather than filling the
   * wrong field.
   */
  public MediaPlayerService_MembersInjector(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<CastHelper> castHelperProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<VolumeBooster> volumeBoosterProvider, Provider<WazeHelper> wazeHelperProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.customSeekUtilProvider = customSeekUtilProvider;
    this.castHelperProvider = castHelperProvider;
    this.accountHelperProvider = accountHelperProvider;
    this.volumeBoosterProvider = volumeBoosterProvider;
    this.wazeHelperProvider = wazeHelperProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.getFormattedMediaUrlUseCaseProvider = getFormattedMediaUrlUseCaseProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  /**
   * Static factory that does the same as calling the constructor with the same fourteen providers
   * in the same order.
   */
  public static MembersInjector<MediaPlayerService> create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<CustomSeekUtil> customSeekUtilProvider, Provider<CastHelper> castHelperProvider,
      Provider<AccountHelper> accountHelperProvider,
      Provider<VolumeBooster> volumeBoosterProvider, Provider<WazeHelper> wazeHelperProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider) {
    return new MediaPlayerService_MembersInjector(preferencesManagerProvider, customSeekUtilProvider, castHelperProvider, accountHelperProvider, volumeBoosterProvider, wazeHelperProvider, bookHelperProvider, firebaseAnalyticsProvider, eventTrackerProvider, connectionHelperProvider, filesManagerProvider, getFormattedMediaUrlUseCaseProvider, mediaSessionManagerProvider, mediaPlayerControllerProvider);
  }

  /**
   * Injects in a fixed order, from preferences through to the media player controller. Each get
   * runs just before its setter, so an exception from one provider leaves the earlier fields
   * assigned and the later ones untouched. A second call fetches values from every provider again
   * and overwrites all fourteen fields; whether those are new objects depends on each provider's
   * binding.
   */
  @Override
  public void injectMembers(MediaPlayerService instance) {
    // The preferences manager comes first. Reordering these lines changes which dependencies are
    // already set when a later provider fails.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectCustomSeekUtil(instance, customSeekUtilProvider.get());
    injectCastHelper(instance, castHelperProvider.get());
    injectAccountHelper(instance, accountHelperProvider.get());
    injectVolumeBooster(instance, volumeBoosterProvider.get());
    injectWazeHelper(instance, wazeHelperProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectFilesManager(instance, filesManagerProvider.get());
    injectGetFormattedMediaUrlUseCase(instance, getFormattedMediaUrlUseCaseProvider.get());
    injectMediaSessionManager(instance, mediaSessionManagerProvider.get());
    // The controller is fetched last, so any failure above leaves this field at its previous
    // value.
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
  }

  /**
   * Public and static so other injection code or tests can assign the field without a provider. A
   * null instance throws NullPointerException, while a null value is stored as is.
   */
  public static void injectPreferencesManager(MediaPlayerService instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectCustomSeekUtil(MediaPlayerService instance,
      CustomSeekUtil customSeekUtil) {
    instance.customSeekUtil = customSeekUtil;
  }

  /**
   * Like the other setters, this does a single field write with no check, so it overwrites any
   * cast helper the service already holds.
   */
  public static void injectCastHelper(MediaPlayerService instance, CastHelper castHelper) {
    instance.castHelper = castHelper;
  }

  public static void injectAccountHelper(MediaPlayerService instance,
      AccountHelper accountHelper) {
    instance.accountHelper = accountHelper;
  }

  public static void injectVolumeBooster(MediaPlayerService instance,
      VolumeBooster volumeBooster) {
    instance.volumeBooster = volumeBooster;
  }

  public static void injectWazeHelper(MediaPlayerService instance, WazeHelper wazeHelper) {
    instance.wazeHelper = wazeHelper;
  }

  public static void injectBookHelper(MediaPlayerService instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  /**
   * Takes the analytics instance exactly as the provider supplied it; this class neither creates
   * nor configures it.
   */
  public static void injectFirebaseAnalytics(MediaPlayerService instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectEventTracker(MediaPlayerService instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectConnectionHelper(MediaPlayerService instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  public static void injectFilesManager(MediaPlayerService instance, FilesManager filesManager) {
    instance.filesManager = filesManager;
  }

  /**
   * Only stores the use case; this setter runs none of its logic.
   */
  public static void injectGetFormattedMediaUrlUseCase(MediaPlayerService instance,
      GetFormattedMediaUrlUseCase getFormattedMediaUrlUseCase) {
    instance.getFormattedMediaUrlUseCase = getFormattedMediaUrlUseCase;
  }

  /**
   * Runs just before the controller setter inside injectMembers, so the session manager is already
   * in place when the controller is assigned.
   */
  public static void injectMediaSessionManager(MediaPlayerService instance,
      MediaSessionManager mediaSessionManager) {
    instance.mediaSessionManager = mediaSessionManager;
  }

  public static void injectMediaPlayerController(MediaPlayerService instance,
      MediaPlayerController mediaPlayerController) {
    // This is the last write of injectMembers. Once it returns without error, all fourteen fields
    // have been set.
    instance.mediaPlayerController = mediaPlayerController;
  }
}
