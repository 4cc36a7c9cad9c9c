package com.lanvedex.androidapp;

import com.lanvedex.androidapp.features.widgets.WidgetProvider;
import com.lanvedex.androidapp.features.widgets.WidgetProvider_MembersInjector;
import com.lanvedex.androidapp.helpers.BrazeHelper;
import com.lanvedex.androidapp.helpers.YourBookHelper;
import com.lanvedex.androidapp.model.DatabaseHandler;
import com.lanvedex.androidapp.modules.SingletonModule_ProvideFlavorConfigFactory;
import com.lanvedex.base.modules.SingletonModule;
import com.lanvedex.base.network.ConnectionHelper;
import com.lanvedex.base.network.EventTracker;
import com.lanvedex.base.preferences.PreferencesManager;
import com.lanvedex.base.usecase.GetFormattedMediaUrlUseCase;
import com.lanvedex.base.utils.BookHelper;
import com.lanvedex.base.utils.BookReviewManager;
import com.lanvedex.base.utils.CustomSeekUtil;
import com.lanvedex.base.utils.FilesManager;
import com.lanvedex.base.utils.PlaybackLogger;
import com.lanvedex.cschat.ChatServiceImpl;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver;
import com.lanvedex.mediaplayer.receivers.WazeWakeUpReceiver_MembersInjector;
import com.lanvedex.mediaplayer.utils.CastHelper;
import com.lanvedex.mediaplayer.utils.MediaPlayerController;
import com.lanvedex.mediaplayer.utils.MediaSessionManager;
import com.lanvedex.mediaplayer.utils.WazeHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import dagger.internal.Provider;

/**
 * Generated component that wires up singleton dependencies and injects them
 * into application, widget and receiver objects.
 */
public final class DaggerAudiobooksApp_HiltComponents_SingletonC {
  /**
   * Holds the component's dependency providers and copies their values into the app, widget and
   * receiver instances passed to it.
   */
  private static final class SingletonCImpl extends AudiobooksApp_HiltComponents.SingletonC {
    /**
     * Self-reference under the same name that SwitchingProvider uses for its component field.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * These provider fields are not final, so they are assigned after construction. Every one must
     * be set before any inject method runs, or the get() call on it throws NullPointerException.
     */
    private Provider<MediaSessionManager> mediaSessionManagerProvider;

    private Provider<FilesManager> filesManagerProvider;

    private Provider<DatabaseHandler> databaseHandlerProvider;

    private Provider<ChatServiceImpl> chatServiceImplProvider;

    private Provider<MediaPlayerController> mediaPlayerControllerProvider;

    private Provider<GetFormattedMediaUrlUseCase> getFormattedMediaUrlUseCaseProvider;

    private Provider<FirebaseAnalytics> provideFirebaseAnalyticsProvider;

    private Provider<BookReviewManager> bookReviewManagerProvider;

    private Provider<YourBookHelper> yourBookHelperProvider;

    private Provider<PreferencesManager> preferencesManagerProvider;

    private Provider<PlaybackLogger> playbackLoggerProvider;

    private Provider<CastHelper> castHelperProvider;

    private Provider<BrazeHelper> brazeHelperProvider;

    private Provider<BookHelper> bookHelperProvider;

    private Provider<EventTracker> eventTrackerProvider;

    private Provider<FirebaseCrashlytics> provideFirebaseCrashlyticsProvider;

    private Provider<ConnectionHelper> connectionHelperProvider;

    private Provider<CustomSeekUtil> customSeekUtilProvider;

    private Provider<WazeHelper> wazeHelperProvider;

    /**
     * Fully qualified because the imported com.lanvedex.base.modules.SingletonModule has the
     * same simple name.
     */
    private final com.lanvedex.androidapp.modules.SingletonModule singletonModule2;

    /**
     * Fills each dependency of the app in turn and returns the same instance so the call can be
     * chained. Each value is read from its provider at the moment of injection.
     */
    private AudiobooksApp injectAudiobooksApp2(AudiobooksApp instance) {
      AudiobooksApp_MembersInjector.injectFirebaseAnalytics(instance, provideFirebaseAnalyticsProvider.get());
      AudiobooksApp_MembersInjector.injectBookReviewManager(instance, bookReviewManagerProvider.get());
      AudiobooksApp_MembersInjector.injectYourBookHelper(instance, yourBookHelperProvider.get());
      AudiobooksApp_MembersInjector.injectPreferencesManager(instance, preferencesManagerProvider.get());
      AudiobooksApp_MembersInjector.injectInstallReferrerHelper(instance, installReferrerHelper());
      AudiobooksApp_MembersInjector.injectPlaybackLogger(instance, playbackLoggerProvider.get());
      AudiobooksApp_MembersInjector.injectCastHelper(instance, castHelperProvider.get());
      AudiobooksApp_MembersInjector.injectBrazeHelper(instance, brazeHelperProvider.get());
      AudiobooksApp_MembersInjector.injectGetDeviceIdUseCase(instance, getDeviceIdUseCase());
      AudiobooksApp_MembersInjector.injectBookHelper(instance, bookHelperProvider.get());
      // The flavor config comes straight from the module's factory method on every call rather
      // than from a stored provider field.
      AudiobooksApp_MembersInjector.injectFlavorConfig(instance, SingletonModule_ProvideFlavorConfigFactory.provideFlavorConfig(singletonModule2));
      AudiobooksApp_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
      AudiobooksApp_MembersInjector.injectFirebaseCrashlytics(instance, provideFirebaseCrashlyticsProvider.get());
      AudiobooksApp_MembersInjector.injectConnectionHelper(instance, connectionHelperProvider.get());
      AudiobooksApp_MembersInjector.injectSendDownloadCompleteUseCase(instance, sendDownloadCompleteUseCase());
      AudiobooksApp_MembersInjector.injectGetFormattedMediaUrlUseCase(instance, getFormattedMediaUrlUseCaseProvider.get());
      AudiobooksApp_MembersInjector.injectDarkModeHelper(instance, darkModeHelper());
      AudiobooksApp_MembersInjector.injectMediaSessionCallback(instance, mediaSessionCallback());
      AudiobooksApp_MembersInjector.injectMediaSessionManager(instance, mediaSessionManagerProvider.get());
      AudiobooksApp_MembersInjector.injectFilesManager(instance, filesManagerProvider.get());
      AudiobooksApp_MembersInjector.injectDatabaseHandler(instance, databaseHandlerProvider.get());
      AudiobooksApp_MembersInjector.injectChatService(instance, chatServiceImplProvider.get());
      AudiobooksApp_MembersInjector.injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
      AudiobooksApp_MembersInjector.injectGetBookMediaUrlsUseCaseJava(instance, getBookMediaUrlsUseCaseJava());
      return instance;
    }

    /**
     * Gets its book helper and event tracker from the same provider fields the app injection uses.
     */
    private WidgetProvider injectWidgetProvider2(WidgetProvider instance) {
      WidgetProvider_MembersInjector.injectCustomSeekUtil(instance, customSeekUtilProvider.get());
      WidgetProvider_MembersInjector.injectBookHelper(instance, bookHelperProvider.get());
      WidgetProvider_MembersInjector.injectEventTracker(instance, eventTrackerProvider.get());
      return instance;
    }

    /**
     * Gets its media player controller from the same provider field the app injection uses.
     */
    private WazeWakeUpReceiver injectWazeWakeUpReceiver2(WazeWakeUpReceiver instance) {
      WazeWakeUpReceiver_MembersInjector.injectMediaPlayerController(instance, mediaPlayerControllerProvider.get());
      WazeWakeUpReceiver_MembersInjector.injectWazeHelper(instance, wazeHelperProvider.get());
      return instance;
    }

    /**
     * Pairs the owning component with an integer id. Both are fixed at construction.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }
    }
  }
}
