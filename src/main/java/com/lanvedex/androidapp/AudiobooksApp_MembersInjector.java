/*
 * Fills the dependency fields of an existing AudiobooksApp instance through Dagger's
 * MembersInjector contract. The 24 Provider references are captured once, at construction or
 * through create, and are kept unchanged for the life of the injector. Each injectMembers call
 * then asks every provider for a value and hands it to a matching static setter. That setter
 * writes the value straight into the named field of the instance. The static setters can also be
 * called one at a time to set a single field without going through the providers.
 */
package com.lanvedex.androidapp;

import com.lanvedex.androidapp.callbacks.MediaSessionCallback;
import com.lanvedex.androidapp.config.FlavorConfigInterface;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.InstallReferrerHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.usecase.SendDownloadCompleteUseCase;
import com.lanvedex.base.helpers.DarkModeHelper;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetBookMediaUrlsUseCaseJava;
import com.lanvedex.base.usecase.GetDeviceIdUseCase;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.cschat.ChatService;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state except the providers, so one injector can fill any number of AudiobooksApp
 * instances, and each call draws fresh values from the providers. Whether a get() returns a shared
 * or a new object depends on how that provider was bound, not on this class.
 */
public final class AudiobooksApp_MembersInjector implements MembersInjector<AudiobooksApp> {
  /**
   * Each provider field is final and is read only inside injectMembers. Changing which object a
   * field receives means binding a different provider, not editing this class.
   */
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private final Provider<BookReviewManager> bookReviewManagerProvider;

  private final Provider<YourBookHelper> yourBookHelperProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<InstallReferrerHelper> installReferrerHelperProvider;

  private final Provider<PlaybackLogger> playbackLoggerProvider;

  private final Provider<CastHelper> castHelperProvider;

  private final Provider<BrazeHelper> brazeHelperProvider;

  private final Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider;

  private final Provider<BookHelper> bookHelperProvider;

  private final Provider<FlavorConfigInterface> flavorConfigProvider;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;

  private final Provider<ConnectionHelper> connectionHelperProvider;

  private final Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider;

  private final Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

  private final Provider<DarkModeHelper> darkModeHelperProvider;

  private final Provider<MediaSessionCallback> mediaSessionCallbackProvider;

  private final Provider<MediaSessionManager> mediaSessionManagerProvider;

  private final Provider<FilesManager> filesManagerProvider;

  private final Provider<DatabaseHandler> databaseHandlerProvider;

  private final Provider<ChatService> chatServiceProvider;

  private final Provider<MediaPlayerController> mediaPlayerControllerProvider;

  private final Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider;

  /**
   * Parameters are positional and must follow the same order as the fields and create. All 24
   * providers have distinct type arguments, so a swapped argument fails to compile rather than
   * silently injecting the wrong object. The constructor does not check for null, so a null
   * provider only surfaces as a NullPointerException when injectMembers calls get() on it.
   */
  public AudiobooksApp_MembersInjector(Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<InstallReferrerHelper> installReferrerHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<CastHelper> castHelperProvider,
      Provider<BrazeHelper> brazeHelperProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<DarkModeHelper> darkModeHelperProvider,
      Provider<MediaSessionCallback> mediaSessionCallbackProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider,
      Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider) {
    // Plain reference assignments with no copying or validation. The providers are stored as given
    // and shared with whoever else holds them.
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
    this.bookReviewManagerProvider = bookReviewManagerProvider;
    this.yourBookHelperProvider = yourBookHelperProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.installReferrerHelperProvider = installReferrerHelperProvider;
    this.playbackLoggerProvider = playbackLoggerProvider;
    this.castHelperProvider = castHelperProvider;
    this.brazeHelperProvider = brazeHelperProvider;
    this.getDeviceIdUseCaseProvider = getDeviceIdUseCaseProvider;
    this.bookHelperProvider = bookHelperProvider;
    this.flavorConfigProvider = flavorConfigProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.firebaseCrashlyticsProvider = firebaseCrashlyticsProvider;
    this.connectionHelperProvider = connectionHelperProvider;
    this.sendDownloadCompleteUseCaseProvider = sendDownloadCompleteUseCaseProvider;
    this.getFormattedMediaUrlUseCaseProvider = getFormattedMediaUrlUseCaseProvider;
    this.darkModeHelperProvider = darkModeHelperProvider;
    this.mediaSessionCallbackProvider = mediaSessionCallbackProvider;
    this.mediaSessionManagerProvider = mediaSessionManagerProvider;
    this.filesManagerProvider = filesManagerProvider;
    this.databaseHandlerProvider = databaseHandlerProvider;
    this.chatServiceProvider = chatServiceProvider;
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
    this.getBookMediaUrlsUseCaseJavaProvider = getBookMediaUrlsUseCaseJavaProvider;
  }

  /**
   * Static factory that returns the interface type MembersInjector<AudiobooksApp> rather than the
   * concrete class. Callers therefore depend only on injectMembers, while the same 24 providers
   * are forwarded unchanged to the constructor.
   */
  public static MembersInjector<AudiobooksApp> create(
      Provider<FirebaseAnalytics> firebaseAnalyticsProvider,
      Provider<BookReviewManager> bookReviewManagerProvider,
      Provider<YourBookHelper> yourBookHelperProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<InstallReferrerHelper> installReferrerHelperProvider,
      Provider<PlaybackLogger> playbackLoggerProvider, Provider<CastHelper> castHelperProvider,
      Provider<BrazeHelper> brazeHelperProvider,
      Provider<GetDeviceIdUseCase> getDeviceIdUseCaseProvider,
      Provider<BookHelper> bookHelperProvider,
      Provider<FlavorConfigInterface> flavorConfigProvider,
      Provider<EventTracker> eventTrackerProvider,
      Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider,
      Provider<ConnectionHelper> connectionHelperProvider,
      Provider<SendDownloadCompleteUseCase> sendDownloadCompleteUseCaseProvider,
      Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider,
      Provider<DarkModeHelper> darkModeHelperProvider,
      Provider<MediaSessionCallback> mediaSessionCallbackProvider,
      Provider<MediaSessionManager> mediaSessionManagerProvider,
      Provider<FilesManager> filesManagerProvider, Provider<DatabaseHandler> databaseHandlerProvider,
      Provider<ChatService> chatServiceProvider,
      Provider<MediaPlayerController> mediaPlayerControllerProvider,
      Provider<GetBookMediaUrlsUseCaseJava> getBookMediaUrlsUseCaseJavaProvider) {
    // Argument order here mirrors the constructor signature one to one. Adding a dependency means
    // extending the fields, the constructor, this factory, injectMembers and a new setter
    // together.
    return new AudiobooksApp_MembersInjector(firebaseAnalyticsProvider, bookReviewManagerProvider, yourBookHelperProvider, preferencesManagerProvider, installReferrerHelperProvider, playbackLoggerProvider, castHelperProvider, brazeHelperProvider, getDeviceIdUseCaseProvider, bookHelperProvider, flavorConfigProvider, eventTrackerProvider, firebaseCrashlyticsProvider, connectionHelperProvider, sendDownloadCompleteUseCaseProvider, getFormattedMediaUrlUseCaseProvider, darkModeHelperProvider, mediaSessionCallbackProvider, mediaSessionManagerProvider, filesManagerProvider, databaseHandlerProvider, chatServiceProvider, mediaPlayerControllerProvider, getBookMediaUrlsUseCaseJavaProvider);
  }

  /**
   * Runs get() and the matching setter strictly one dependency at a time, in field declaration
   * order. If any get() throws, the fields set before it stay assigned and all later ones keep
   * whatever value they had. For example, a failure in castHelperProvider leaves the first six
   * fields set and brazeHelper onward untouched. Calling this again on the same instance
   * overwrites every field with newly provided values.
   */
  @Override
  public void injectMembers(AudiobooksApp instance) {
    // Provider calls are deferred until this point, so no dependency is obtained when the injector
    // is built. Each object is obtained only once an instance is actually being filled.
    injectFirebaseAnalytics(instance, firebaseAnalyticsProvider.get());
    injectBookReviewManager(instance, bookReviewManagerProvider.get());
    injectYourBookHelper(instance, yourBookHelperProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    // The order of these calls only decides which get() runs first. A provider whose own
    // construction depends on another binding resolves that inside its get(), not through the
    // fields already written here.
    injectInstallReferrerHelper(instance, installReferrerHelperProvider.get());
    injectPlaybackLogger(instance, playbackLoggerProvider.get());
    injectCastHelper(instance, castHelperProvider.get());
    injectBrazeHelper(instance, brazeHelperProvider.get());
    injectGetDeviceIdUseCase(instance, getDeviceIdUseCaseProvider.get());
    injectBookHelper(instance, bookHelperProvider.get());
    injectFlavorConfig(instance, flavorConfigProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
    // Values returned from get() are passed on without a null check. A provider that yields null
    // leaves the corresponding field null rather than failing here.
    injectFirebaseCrashlytics(instance, firebaseCrashlyticsProvider.get());
    injectConnectionHelper(instance, connectionHelperProvider.get());
    injectSendDownloadCompleteUseCase(instance, sendDownloadCompleteUseCaseProvider.get());
    injectGetFormattedMediaUrlUseCase(instance, getFormattedMediaUrlUseCaseProvider.get());
    injectDarkModeHelper(instance, darkModeHelperProvider.get());
    // The media session callback and manager are fetched by two separate get() calls. Any link
    // between those two objects comes from their bindings, not from anything done in this method.
    injectMediaSessionCallback(instance, mediaSessionCallbackProvider.get());
    injectMediaSessionManager(instance, mediaSessionManagerProvider.get());
    injectFilesManager(instance, filesManagerProvider.get());
    injectDatabaseHandler(instance, databaseHandlerProvider.get());
    injectChatService(instance, chatServiceProvider.get());
    injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
    // Last assignment. Once this returns, all 24 fields of the instance have been written in this
    // call, some possibly with null.
    injectGetBookMediaUrlsUseCaseJava(instance, getBookMediaUrlsUseCaseJavaProvider.get());
  }

  /**
   * Every static setter below has the same shape: one direct field write with no checks and no
   * return value. The AudiobooksApp fields must therefore be visible to this package, and passing
   * null simply stores null. Because the setters are public and static, a test or other code can
   * set one field directly without building the whole injector.
   */
  public static void injectFirebaseAnalytics(AudiobooksApp instance,
      FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  /**
   * Overwrites any earlier value of the field, so repeated calls keep only the last manager passed
   * in.
   */
  public static void injectBookReviewManager(AudiobooksApp instance,
      BookReviewManager bookReviewManager) {
    instance.bookReviewManager = bookReviewManager;
  }

  public static void injectYourBookHelper(AudiobooksApp instance, YourBookHelper yourBookHelper) {
    instance.yourBookHelper = yourBookHelper;
  }

  public static void injectPreferencesManager(AudiobooksApp instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectInstallReferrerHelper(AudiobooksApp instance,
      InstallReferrerHelper installReferrerHelper) {
    instance.installReferrerHelper = installReferrerHelper;
  }

  /**
   * Assigns the logger as given; whether the same logger is shared with other objects depends only
   * on the provider that produced it.
   */
  public static void injectPlaybackLogger(AudiobooksApp instance, PlaybackLogger playbackLogger) {
    instance.playbackLogger = playbackLogger;
  }

  public static void injectCastHelper(AudiobooksApp instance, CastHelper castHelper) {
    instance.castHelper = castHelper;
  }

  public static void injectBrazeHelper(AudiobooksApp instance, BrazeHelper brazeHelper) {
    instance.brazeHelper = brazeHelper;
  }

  public static void injectGetDeviceIdUseCase(AudiobooksApp instance,
      GetDeviceIdUseCase getDeviceIdUseCase) {
    instance.getDeviceIdUseCase = getDeviceIdUseCase;
  }

  public static void injectBookHelper(AudiobooksApp instance, BookHelper bookHelper) {
    instance.bookHelper = bookHelper;
  }

  /**
   * The field takes the interface type FlavorConfigInterface, so any implementation supplied by
   * the provider is stored without the app knowing which concrete config it got.
   */
  public static void injectFlavorConfig(AudiobooksApp instance, FlavorConfigInterface flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectEventTracker(AudiobooksApp instance, EventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  /**
   * Stores the Crashlytics handle given here without configuring it; any setup on that object is
   * not done in this setter.
   */
  public static void injectFirebaseCrashlytics(AudiobooksApp instance,
      FirebaseCrashlytics firebaseCrashlytics) {
    instance.firebaseCrashlytics = firebaseCrashlytics;
  }

  public static void injectConnectionHelper(AudiobooksApp instance,
      ConnectionHelper connectionHelper) {
    instance.connectionHelper = connectionHelper;
  }

  public static void injectSendDownloadCompleteUseCase(AudiobooksApp instance,
      SendDownloadCompleteUseCase sendDownloadCompleteUseCase) {
    instance.sendDownloadCompleteUseCase = sendDownloadCompleteUseCase;
  }

  public static void injectGetFormattedMediaUrlUseCase(AudiobooksApp instance,
      GetFormattedMediaUrlUseCase getFormattedMediaUrlUseCase) {
    instance.getFormattedMediaUrlUseCase = getFormattedMediaUrlUseCase;
  }

  public static void injectDarkModeHelper(AudiobooksApp instance, DarkModeHelper darkModeHelper) {
    instance.darkModeHelper = darkModeHelper;
  }

  /**
   * Writes only the callback reference; it does not attach the callback to the media session
   * manager, which receives its own value through the next setter.
   */
  public static void injectMediaSessionCallback(AudiobooksApp instance,
      MediaSessionCallback mediaSessionCallback) {
    instance.mediaSessionCallback = mediaSessionCallback;
  }

  public static void injectMediaSessionManager(AudiobooksApp instance,
      MediaSessionManager mediaSessionManager) {
    instance.mediaSessionManager = mediaSessionManager;
  }

  public static void injectFilesManager(AudiobooksApp instance, FilesManager filesManager) {
    instance.filesManager = filesManager;
  }

  /**
   * Receives the database handler as supplied; opening or closing any database is not done by this
   * assignment.
   */
  public static void injectDatabaseHandler(AudiobooksApp instance, DatabaseHandler databaseHandler) {
    instance.databaseHandler = databaseHandler;
  }

  public static void injectChatService(AudiobooksApp instance, ChatService chatService) {
    instance.chatService = chatService;
  }

  /**
   * Stores the player controller given here; no playback state is read or changed by this setter.
   */
  public static void injectMediaPlayerController(AudiobooksApp instance,
      MediaPlayerController mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }

  /**
   * Final setter, used as the last step of injectMembers. Like the others, it can also be called
   * alone to replace just this use case on an already injected instance.
   */
  public static void injectGetBookMediaUrlsUseCaseJava(AudiobooksApp instance,
      GetBookMediaUrlsUseCaseJava getBookMediaUrlsUseCaseJava) {
    instance.getBookMediaUrlsUseCaseJava = getBookMediaUrlsUseCaseJava;
  }
}
